/**
 * Empty class in the default package that the gate test loads by name to get an ALLOWED result.
 */
public class Plain {
}
