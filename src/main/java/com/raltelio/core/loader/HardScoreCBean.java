/*
 * Holds one table row of four ints (high, id, low, medium) and writes or reads them as raw ints on
 * an object stream. serialize and deserialize use the same field order, so any change to one must
 * be made to the other, and equals compares all four fields.
 */
package com.raltelio.core.loader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class HardScoreCBean implements Serializable {

    private static final long serialVersionUID = 4L;
    int high;
    int id;
    int low;
    int medium;

    /**
     * Reads the four ints in the order serialize writes them; a stream that ends early throws
     * EOFException after the earlier fields have already been set.
     */
    public void deserialize(ObjectInputStream ois) throws IOException {

        this.high = ois.readInt();
        this.id = ois.readInt();
        this.low = ois.readInt();
        this.medium = ois.readInt();

    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HardScoreCBean)) {
            return false;
        }
        HardScoreCBean b = (HardScoreCBean) obj;
        return b.id == id && b.high == high && b.medium == medium && b.low == low;
    }

    public int getHigh() {
        return high;
    }

    public int getId() {
        return id;
    }

    public int getLow() {
        return low;
    }

    public int getMedium() {
        return medium;
    }

    public void serialize(ObjectOutputStream oos) throws IOException {
        oos.writeInt(high);
        oos.writeInt(id);
        oos.writeInt(low);
        oos.writeInt(medium);
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public void setMedium(int medium) {
        this.medium = medium;
    }

}
