package unnamed;

// checked, so that the catch of runtime failures in LicenseGate lets it out
final class IntegrityException extends Exception {
}
