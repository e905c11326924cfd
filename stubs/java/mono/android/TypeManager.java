package mono.android;

/**
 * Stand-in for the Mono runtime's activation of a managed peer. It keeps each activated object's
 * managed type and constructor signature; no managed object is made.
 */
public class TypeManager {
	/** Activated object to { managed type, constructor signature }. */
	public static final java.util.Map<Object, String[]> activated =
		java.util.Collections.synchronizedMap (new java.util.WeakHashMap<> ());

	public static void Activate (String typeName, String signature, Object instance, Object[] parameterList)
	{
		activated.put (instance, new String[] { typeName, signature });
	}
}
