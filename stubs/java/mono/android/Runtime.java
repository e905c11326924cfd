package mono.android;

/**
 * Stand-in for the Mono runtime's registration of a Java peer's native methods. It keeps what it
 * is handed, each class's managed type and method table; nothing binds the native methods.
 */
public class Runtime {
	/** Registered class to { managed type, method table }. */
	public static final java.util.Map<Class<?>, String[]> registered =
		new java.util.concurrent.ConcurrentHashMap<> ();

	public static void register (String managedType, Class<?> nativeClass, String methods)
	{
		registered.put (nativeClass, new String[] { managedType, methods });
	}
}
