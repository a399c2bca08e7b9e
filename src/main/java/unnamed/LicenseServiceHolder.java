/*
 * Receives licence errors: reportError appends the message to its LicenseErrors, then calls each
 * registered listener in the order they were added. The error is recorded before any listener
 * runs, so a listener that asks a LicenseManager built on the same list already sees BLOCKED.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.tinymediamanager.license.LicenseEventListener;

final class LicenseServiceHolder {
   private static LicenseServiceHolder instance;
   private final LicenseErrors errors;
   private final List<LicenseEventListener> listeners = new ArrayList<>();

   LicenseServiceHolder(LicenseErrors errors) {
      this.errors = errors;
      // The latest holder replaces the static instance.
      instance = this;
   }

   static LicenseServiceHolder getInstance() {
      return instance;
   }

   final void addEventListener(LicenseEventListener listener) {
      // Duplicates are kept, so a listener added twice is called twice per report.
      this.listeners.add(listener);
   }

   // the licence service reports an error: record it, then tell every listener
   final void reportError(String message) {
      this.errors.add(message);
      for (LicenseEventListener listener : this.listeners) {
         listener.licenseChanged();
      }
   }
}
