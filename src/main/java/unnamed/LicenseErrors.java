/*
 * Collects reported error messages in the order they arrive; any tells whether at least one was
 * added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// the licence errors that the service reported
final class LicenseErrors {
   /**
    * Shown code never removes entries, so once any returns true it stays true.
    */
   private final List<String> messages = new ArrayList<>();

   final void add(String message) {
      this.messages.add(message);
   }

   final boolean any() {
      return !this.messages.isEmpty();
   }
}
