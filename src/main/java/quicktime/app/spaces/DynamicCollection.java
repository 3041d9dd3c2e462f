package quicktime.app.spaces;

/**
 * A DynamicCollection is a Collection whose members are added and
 * removed while it is in use.
 * @see quicktime.app.spaces.Space
 */

public interface DynamicCollection extends Collection {
}
