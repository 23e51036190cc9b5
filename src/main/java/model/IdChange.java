package model;

/** The server id a user camera received in place of its local negative id. */
public class IdChange {
    public int oldId;
    public int newId;

    public IdChange(int oldId, int newId) {
        this.oldId = oldId;
        this.newId = newId;
    }
}
