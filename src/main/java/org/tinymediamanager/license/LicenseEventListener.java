/*
 * Callback with no arguments that LicenseServiceHolder calls on every listener after it records a
 * reported error.
 */
package org.tinymediamanager.license;

// told when the licence service reports a change of the licence
public interface LicenseEventListener {
   void licenseChanged();
}
