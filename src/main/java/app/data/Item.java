/*
 * Holds one labelled value of one of four kinds. Each constructor fills only the field for its
 * kind and sets type to match: 1 text, 2 count, 3 amount, 4 boolean. The other value fields keep
 * their defaults of 0 or null, so readers must branch on getType() first.
 */
package app.data;

public class Item {
    /** 值类型：1 文本，2 整数，3 小数，4 布尔 */
    public int type;

    public String label;
    public double amount;
    public long count;
    public long time;
    public String tag;
    public String text;
    public long duration;
    public int flags;

    public Item(String label, double amount, long time, String tag, long start, int flags) {
        this.label = label;
        this.amount = amount;
        this.time = time;
        this.tag = tag;
        this.duration = start;
        this.flags = flags;
        type = 3;
    }

    public Item(String label, long count, long time, String tag, long start, int flags) {
        this.label = label;
        this.count = count;
        this.time = time;
        this.tag = tag;
        this.duration = start;
        this.flags = flags;
        type = 2;
    }

    public Item(String label, String text, long time, String tag, long start, int flags) {
        this.label = label;
        this.text = text;
        this.time = time;
        this.tag = tag;
        this.duration = start;
        this.flags = flags;
        type = 1;
    }

    /**
     * A boolean has no field of its own: true sets bit 0 of flags, and false stores flags
     * unchanged, so passing false with flags 1 still reads back as true.
     */
    public Item(String label, boolean value, long time, String tag, long start, int flags) {
        this.label = label;
        this.time = time;
        this.tag = tag;
        this.duration = start;
        if (value) {
            this.flags = flags | 1;
        } else {
            this.flags = flags;
        }
        type = 4;
    }

    public int getType() {
        return type;
    }
}
