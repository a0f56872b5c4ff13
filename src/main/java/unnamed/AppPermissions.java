/*
 * Storage read and write permissions, requested together at start-up.
 */
package unnamed;

import android.Manifest;

public class AppPermissions {

    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
