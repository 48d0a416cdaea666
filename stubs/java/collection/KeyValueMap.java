package collection;

import androidx.collection.SimpleArrayMap;

/**
 * Stand-in for androidx collection's SimpleArrayMap, which it extends.
 */
public class KeyValueMap extends SimpleArrayMap<Object, Object> {
}
