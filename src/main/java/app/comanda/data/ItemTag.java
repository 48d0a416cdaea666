/*
 * Row data that ItemAdapter attaches as a view tag for listeners.
 */
package app.comanda.data;

public final class ItemTag {

    public int itemId;

    public String name;

    public int status;

    public String detail;

    public int groupId;
}
