package model;

/**
 * One queued upload: type 1 new object, 2 and 3 votes, 4 to 6 type and speed edits, 7 direction
 * type edit.
 */
public class SyncItem {
    public byte type;
    public CamRecord camRecord;
    public String uuid;
    public String authToken;
    public boolean useSalt;

    public SyncItem(byte type, CamRecord camRecord, String uuid, String authToken, boolean useSalt) {
        this.type = type;
        this.camRecord = camRecord;
        this.uuid = uuid;
        this.authToken = authToken;
        this.useSalt = useSalt;
    }
}
