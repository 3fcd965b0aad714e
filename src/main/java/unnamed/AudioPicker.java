package unnamed;

import com.evrarex.Birthday;

/**
 * Picks the alert sound: a FileBrowser whose import (receiverType 3) puts the file URL into a new
 * SettingsScreen.
 */
public final class AudioPicker {

    public AudioPicker(Birthday midlet) {
        new FileBrowser(midlet, 3, "", "", "", "", 0);
    }
}
