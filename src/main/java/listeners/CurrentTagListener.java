package listeners;

/**
 * The host of the raise/track tabs hears which pair (requests or complaints) they show.
 */
public interface CurrentTagListener {

    void setCurrentTag(String tag);
}
