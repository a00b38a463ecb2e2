/*
 * Declares two hooks, one to pause video and one to set it up.
 */
package app.anim;

public interface PageCallback {

    void pauseVideo();

    void setupVideo();
}
