/*
 * Maps the error list to a LicenseState: ALLOWED while it is empty, BLOCKED after the first
 * message.
 */
package unnamed;

final class LicenseManager {
   private static LicenseManager instance;
   private final LicenseErrors errors;

   LicenseManager(LicenseErrors errors) {
      this.errors = errors;
      // Each construction replaces the static instance, so getInstance gives the latest manager,
      // or null before any exists.
      instance = this;
   }

   static LicenseManager getInstance() {
      return instance;
   }

   // expired once the service has reported an error
   final LicenseState currentStatus() {
      return this.errors.any() ? LicenseState.BLOCKED : LicenseState.ALLOWED;
   }
}
