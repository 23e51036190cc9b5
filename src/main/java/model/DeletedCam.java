package model;

/** A camera the user voted down; it is hidden from the radar. */
public class DeletedCam {
    public int id;

    public DeletedCam(int id) {
        this.id = id;
    }
}
