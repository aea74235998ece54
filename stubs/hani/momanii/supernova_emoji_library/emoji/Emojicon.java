// Stand-in for SuperNova-Emoji (hani.momanii): not served by any registry here; one emoji as text.
package hani.momanii.supernova_emoji_library.emoji;

public class Emojicon {

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
