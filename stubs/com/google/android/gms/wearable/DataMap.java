/*
 * Stand-in for Google Play services' DataMap: typed values by key, serialised for real to the
 * bytes that data items and messages carry. A getter of an absent key, or of a value of another
 * type, gives that type's default, as the real map does.
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DataMap {

    /**
     * Keys are held in a TreeMap, so keySet, toString and the serialised bytes come in sorted key
     * order, while the real DataMap promises no order.
     */
    private final Map<String, Object> values = new TreeMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putAll(DataMap dataMap) {
        values.putAll(dataMap.values);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public float getFloat(String key) {
        Object value = values.get(key);
        return value instanceof Float ? (Float) value : 0f;
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    /**
     * The bytes follow a layout of this stub's own (entry count, then key, a type tag and the
     * value for each entry), not the real map's, so only this stub's fromByteArray reads them
     * back.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                out.writeUTF(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof String) {
                    out.writeByte('s');
                    out.writeUTF((String) value);
                } else if (value instanceof Integer) {
                    out.writeByte('i');
                    out.writeInt((Integer) value);
                } else if (value instanceof Long) {
                    out.writeByte('l');
                    out.writeLong((Long) value);
                } else if (value instanceof Float) {
                    out.writeByte('f');
                    out.writeFloat((Float) value);
                } else {
                    out.writeByte('b');
                    out.writeBoolean((Boolean) value);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] bytes) {
        DataMap dataMap = new DataMap();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            for (int i = in.readInt(); i > 0; i--) {
                String key = in.readUTF();
                switch (in.readByte()) {
                    case 's': dataMap.putString(key, in.readUTF()); break;
                    case 'i': dataMap.putInt(key, in.readInt()); break;
                    case 'l': dataMap.putLong(key, in.readLong()); break;
                    case 'f': dataMap.putFloat(key, in.readFloat()); break;
                    default: dataMap.putBoolean(key, in.readBoolean()); break;
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("not a DataMap", e);
        }
        return dataMap;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
