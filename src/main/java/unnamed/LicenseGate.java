/*
 * Decides whether a given class may run under the current license status. A single, lazily created
 * instance registers itself as a listener with the license service holder and caches the status
 * read from LicenseManager. It refreshes that cache on every licenseChanged callback.
 * resolveStatus blocks every class while the cached status is flagged expired. Otherwise it allows
 * a class whose package name matches a feature key ignoring case, or whose own or superclass names
 * contain a key exactly. Feature keys all begin with a shared packageKey, which the static
 * initializer sets up, along with an integrity check, before any instance can exist.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

import org.tinymediamanager.license.LicenseEventListener;

final class LicenseGate
      implements LicenseEventListener {
   private final LicenseManager licenseManager;
   /**
    * Cached status, replaced by the constructor and by licenseChanged and read by resolveStatus on
    * every call.
    */
   private LicenseState status;
   /**
    * Set by initStatics during class initialization, so it is already non-null when the
    * constructor's requireNonNull checks run.
    */
   private static LicenseErrors errors;
   /**
    * Common prefix placed in front of every key that featureKeys builds.
    */
   private static FeatureKey packageKey;
   private static LicenseGate instance;

   /**
    * Creates the instance on the first call and returns that same instance on every later call.
    */
   static LicenseGate getInstance() {
      if (instance == null) {
         instance = new LicenseGate();
      }
      return instance;
   }

   private LicenseGate() {
      this.licenseManager = new LicenseManager(Objects.requireNonNull(errors));
      // Gives status a non-null value before the listener is registered; the last constructor step
      // replaces it with the manager's current status.
      this.status = LicenseState.ALLOWED;
      // The new holder is not kept in a field; the next step reaches a holder through
      // LicenseServiceHolder.getInstance() instead.
      new LicenseServiceHolder(Objects.requireNonNull(errors));
      // After registration, licenseChanged keeps status in step with the manager for the lifetime
      // of the instance.
      LicenseServiceHolder.getInstance().addEventListener(this);
      this.status = LicenseManager.getInstance().currentStatus();
   }

   @Override
   public final void licenseChanged() {
      // Re-reads the full status from the manager rather than using data from the event, so the
      // next resolveStatus call sees the latest value.
      this.status = LicenseManager.getInstance().currentStatus();
   }

   // a class passes if its package or one of its class names matches a feature key
   final LicenseState resolveStatus(Class<?> clazz) {
      // Boolean.TRUE.equals treats a null expired flag the same as false, so only an explicit TRUE
      // blocks before any key is checked.
      if (Boolean.TRUE.equals(this.status.expired)) {
         return LicenseState.BLOCKED;
      }
      // The key list is rebuilt from scratch on every call to this method.
      Iterator iterator = LicenseGate.featureKeys().iterator();
      while (iterator.hasNext()) {
         FeatureKey featureKey = (FeatureKey) iterator.next();
         // The package check ignores case: a key "a.b.c" allows any class in package "A.B.C",
         // whatever the class is called.
         if (featureKey.value().equalsIgnoreCase(clazz.getPackage().getName())) {
            return LicenseState.ALLOWED;
         }
         // The name list is recomputed for each key. Unlike the package check, contains() compares
         // names exactly and is case-sensitive.
         List list = LicenseGate.collectClassNames(clazz);
         if (!list.contains(featureKey.value())) continue;
         return LicenseState.ALLOWED;
      }
      // Reached when no key matches either the package or any class name, which includes the case
      // of an empty key list.
      return LicenseState.BLOCKED;
   }

   // the class's own name followed by the names of all its superclasses
   private static List collectClassNames(Class<?> clazz) {
      // For java.util.ArrayList the walk gives ArrayList, AbstractList, AbstractCollection and
      // then java.lang.Object. Interfaces are never added, and for an interface or a primitive
      // getSuperclass is null, so only the class's own name is returned.
      ArrayList arrayList = new ArrayList();
      arrayList.add(clazz.getName());
      Class<?> superclass = clazz.getSuperclass();
      while (superclass != null) {
         arrayList.add(superclass.getName());
         superclass = superclass.getSuperclass();
      }
      return arrayList;
   }

   /**
    * Returns a new list of 45 keys on each call. Each key is packageKey's value followed by a
    * decoded suffix, so it is prefixed by the same string that initStatics stored.
    */
   private static List featureKeys() {
      ArrayList arrayList = new ArrayList();
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      arrayList.add((FeatureKey)FeatureKey.of(LicenseGate.packageKey.value() + FeatureKey.of(new StringDecoder("").decode()).value()));
      return arrayList;
   }

   static {
      // initStatics must run first, because the constructor needs errors and the keys need
      // packageKey. Both steps finish during class initialization, before getInstance can
      // construct anything.
      LicenseGate.initStatics();
      LicenseGate.verifyIntegrity();
   }

   private static void initStatics() {
      errors = new LicenseErrors();
      // Stores the prefix that featureKeys later reads through packageKey.value().
      packageKey = FeatureKey.of(new StringDecoder("").decode());
   }

   @SneakyThrows
   private static void verifyIntegrity() {
      try {
         // A false result from KeyMixer.verify throws IntegrityException. If that exception is
         // checked, @SneakyThrows lets it leave without a throws clause, and an exception escaping
         // the static initializer makes initialization of this class fail.
         if (!KeyMixer.verify(new StringDecoder("").decode(), new String(new byte[]{}))) {
            throw new IntegrityException();
         }
      }
      catch (RuntimeException e) {
         // runtime failures of the check are ignored
      }
   }
}
