/*
 * Prints each named class with the state LicenseGate resolves for it, reports an error through the
 * service holder, then prints the same names again so the two results can be compared.
 */
package unnamed;

// resolves each class named on the command line, then again after the service reports an expired licence
final class Example {
   public static void main(String[] args) throws ClassNotFoundException {
      LicenseGate gate = LicenseGate.getInstance();
      print(gate, args);
      // getInstance returns null until a holder has been constructed, so this call needs one to
      // exist.
      LicenseServiceHolder.getInstance().reportError("licence expired");
      print(gate, args);
   }

   private static void print(LicenseGate gate, String[] names) throws ClassNotFoundException {
      for (String name : names) {
         // An unknown name makes Class.forName throw ClassNotFoundException, which ends the run.
         System.out.println(name + " " + gate.resolveStatus(Class.forName(name)));
      }
   }
}
