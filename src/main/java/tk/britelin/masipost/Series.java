/*
 * Holds a series' id, label and tag, set once in the constructor and read through getters by
 * SeriesFragment.newInstance.
 */
package tk.britelin.masipost;

public class Series {

    private String Id,Label,Tag;

    public Series(String id, String label, String tag){
        Id=id;
        Label=label;
        Tag=tag;
    }

    public String getLabel() {
        return Label;
    }

    public String getTag() {
        return Tag;
    }

    public String getId() {
        return Id;
    }

}
