/*
 * Record wrapping one string value; of simply calls the constructor.
 */
package unnamed;

record FeatureKey(String value) {
   static FeatureKey of(String value) {
      return new FeatureKey(value);
   }
}
