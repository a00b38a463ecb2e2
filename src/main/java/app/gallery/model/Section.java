/*
 * Pairs a timestamp string with an item count. Both fields are set in the constructor and can be
 * changed through setters.
 */
package app.gallery.model;

public class Section {
    private String timestamp;
    private int itemCount;

    public Section(String timestamp_, int itemCount_) {
        timestamp = timestamp_;
        itemCount = itemCount_;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Example: timestamp Today with 12 items gives Section{timestamp='Today', itemCount=12}.
        return "Section{" +
                "timestamp='" + timestamp + '\'' +
                ", itemCount=" + itemCount +
                '}';
    }
}
