/*
 * Android View whose drawing, layout and measuring are handed to native methods bound through the
 * mono.android runtime. The static block registers the managed type name and the method table in
 * __md_methods when the class loads, before any instance exists. Each constructor first runs the
 * matching View constructor. Then, only when the object is exactly Wheels, it activates the
 * managed counterpart with the same argument types. refList holds Java objects added for this view
 * until they are cleared.
 */
package BradaLix;

public class Wheels
	extends android.view.View
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each line pairs a native method name and JNI signature with a handler name, separated by
		// colons; the empty string closes the concatenation.
		__md_methods = 
			"n_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n" +
			"n_onLayout:(ZIIII)V:GetOnLayout_ZIIIIHandler\n" +
			"n_onMeasure:(II)V:GetOnMeasure_IIHandler\n" +
			"";
		mono.android.Runtime.register ("BradaLix.Wheels, BradaLix.Android", Wheels.class, __md_methods);
	}


	public Wheels (android.content.Context p0)
	{
		super (p0);
		// The exact-class check leaves activation to subclasses, since their getClass() differs
		// from Wheels.class.
		if (getClass () == Wheels.class)
			mono.android.TypeManager.Activate ("BradaLix.Wheels, BradaLix.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { p0 });
	}


	public Wheels (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		if (getClass () == Wheels.class)
			mono.android.TypeManager.Activate ("BradaLix.Wheels, BradaLix.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { p0, p1 });
	}


	public Wheels (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
		if (getClass () == Wheels.class)
			mono.android.TypeManager.Activate ("BradaLix.Wheels, BradaLix.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { p0, p1, p2 });
	}


	public Wheels (android.content.Context p0, android.util.AttributeSet p1, int p2, int p3)
	{
		super (p0, p1, p2, p3);
		if (getClass () == Wheels.class)
			mono.android.TypeManager.Activate ("BradaLix.Wheels, BradaLix.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib:System.Int32, mscorlib", this, new java.lang.Object[] { p0, p1, p2, p3 });
	}


	/**
	 * These overrides call straight into native code and never call the View versions themselves.
	 */
	public void onDraw (android.graphics.Canvas p0)
	{
		n_onDraw (p0);
	}

	private native void n_onDraw (android.graphics.Canvas p0);


	public void onLayout (boolean p0, int p1, int p2, int p3, int p4)
	{
		n_onLayout (p0, p1, p2, p3, p4);
	}

	private native void n_onLayout (boolean p0, int p1, int p2, int p3, int p4);


	public void onMeasure (int p0, int p1)
	{
		n_onMeasure (p0, p1);
	}

	private native void n_onMeasure (int p0, int p1);

	/**
	 * Created on the first add only; clearing empties the list but keeps it allocated.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
