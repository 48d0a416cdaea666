package app.metadata;

import app.core.FlatTable;

/**
 * Stand-in for emoji2's metadata table (MetadataList); field 0 (vtable offset 4) is its version.
 */
public class EmojiMetadataList extends FlatTable {
}
