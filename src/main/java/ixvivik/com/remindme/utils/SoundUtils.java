/*
 * An immutable pair of a sound's display title and its uri string, built by SoundsDialog from
 * RingtoneManager's rows.
 */
package ixvivik.com.remindme.utils;

/**
 * One sound of the sound chooser: its title and the uri it plays from.
 */
public class SoundUtils {

    private String name;
    private String url;

    public SoundUtils(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
