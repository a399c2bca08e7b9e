/*
 * Tests LicenseGate through its shared instance. Before any report, a default-package class
 * resolves to ALLOWED and String to BLOCKED. After the service holder reports an error, the same
 * class resolves to BLOCKED. The Order annotations keep this sequence, because the recorded error
 * is never cleared during a run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// the gate is one instance a run: resolving comes before the expiry report
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
final class LicenseGateTest {
   @Test
   @Order(1)
   final void loadsAndResolvesByPackage() throws Exception {
      LicenseGate gate = LicenseGate.getInstance();
      assertEquals(LicenseState.ALLOWED, gate.resolveStatus(Class.forName("Plain")));
      assertEquals(LicenseState.BLOCKED, gate.resolveStatus(String.class));
   }

   @Test
   @Order(2)
   final void blocksAfterTheServiceReportsAnError() throws Exception {
      LicenseGate gate = LicenseGate.getInstance();
      // This throws a NullPointerException if no holder has been constructed, and the reported
      // error stays in place for any later test.
      LicenseServiceHolder.getInstance().reportError("licence expired");
      assertEquals(LicenseState.BLOCKED, gate.resolveStatus(Class.forName("Plain")));
   }

   /**
    * This test has no Order, but KeyMixer keeps no state, so where it runs does not matter.
    */
   @Test
   final void refusesAValueThatIsNotTheKeysMix() {
      // 'k' at index 0 is XORed with 7, so the mixed form differs from "key" and verify returns
      // false.
      assertFalse(KeyMixer.verify("key", "key"));
   }
}
