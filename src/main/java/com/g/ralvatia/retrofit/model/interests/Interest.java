package com.g.ralvatia.retrofit.model.interests;

public class Interest {
    public String id;
    public String name;

    public Interest(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Equality is by id alone; name is ignored. Two instances with a null id are never equal, not
     * even an instance with itself. hashCode is derived from id alone.
     */
    @Override
    public boolean equals(Object obj) {
        if(id != null) {
            // A non-Interest argument throws ClassCastException and a null argument throws
            // NullPointerException instead of returning false.
            Interest interest = (Interest)obj;
            if(interest.id != null) {
                return id.equals(interest.id);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
