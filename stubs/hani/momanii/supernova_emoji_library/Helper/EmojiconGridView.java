// Stand-in for SuperNova-Emoji (hani.momanii): not served by any registry here; a grid of the
// emoticon block (U+1F600..U+1F64F) that reports the tapped one.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import hani.momanii.supernova_emoji_library.emoji.Emojicon;

public class EmojiconGridView extends GridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public EmojiconGridView(Context context, final OnEmojiconClickedListener listener) {
        super(context);
        final ArrayAdapter<Emojicon> adapter = new ArrayAdapter<Emojicon>(context, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(28);
                cell.setText(getItem(position).getEmoji());
                return cell;
            }
        };
        for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
            adapter.add(Emojicon.fromCodePoint(cp));
        }
        setNumColumns(AUTO_FIT);
        setColumnWidth((int) (48 * context.getResources().getDisplayMetrics().density));
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> listener.onEmojiconClicked(adapter.getItem(position)));
    }
}
