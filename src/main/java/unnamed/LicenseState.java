/*
 * Two states, each with a boxed expired flag: false for ALLOWED and true for BLOCKED.
 */
package unnamed;

enum LicenseState {
   ALLOWED(false),
   BLOCKED(true);

   final Boolean expired;

   LicenseState(Boolean expired) {
      this.expired = expired;
   }
}
