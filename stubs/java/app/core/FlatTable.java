package app.core;

import java.nio.ByteBuffer;

/**
 * Stand-in for a FlatBuffers table (com.google.flatbuffers.Table): a table at position in buffer,
 * whose vtable gives each field's offset.
 */
public class FlatTable {
    public ByteBuffer buffer;
    public int position;

    /** The field's offset from position, or 0 when the table has no such field. */
    public int fieldOffset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
