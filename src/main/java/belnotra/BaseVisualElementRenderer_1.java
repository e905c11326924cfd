/*
 * Ties a Java view class to a managed renderer type in the Mono runtime. The static block
 * registers the two native draw hooks. Each constructor calls the superclass first and then asks
 * the runtime to create the managed peer. invalidateDrawable and dispatchDraw pass every call to
 * native code, and the reference list lets the managed side keep Java objects reachable through
 * this view.
 */
package belnotra;

public class BaseVisualElementRenderer_1
	extends crc643f46942d9dd1fff9.VisualElementRenderer_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each newline-terminated entry pairs a native method and its JNI signature with the
		// managed handler that backs it.
		__md_methods = 
			"n_invalidateDrawable:(Landroid/graphics/drawable/Drawable;)V:GetInvalidateDrawable_Landroid_graphics_drawable_Drawable_Handler\n" +
			"n_dispatchDraw:(Landroid/graphics/Canvas;)V:GetDispatchDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		mono.android.Runtime.register ("BradaLix.Xam.Android.Renderers.BaseVisualElementRenderer`1, BradaLix.Android", BaseVisualElementRenderer_1.class, __md_methods);
	}


	public BaseVisualElementRenderer_1 (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
		// Activation runs only when this exact class is built, so a subclass constructor that
		// activates its own peer does not create a second one here.
		if (getClass () == BaseVisualElementRenderer_1.class)
			mono.android.TypeManager.Activate ("BradaLix.Xam.Android.Renderers.BaseVisualElementRenderer`1, BradaLix.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { p0, p1, p2 });
	}


	public BaseVisualElementRenderer_1 (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		if (getClass () == BaseVisualElementRenderer_1.class)
			mono.android.TypeManager.Activate ("BradaLix.Xam.Android.Renderers.BaseVisualElementRenderer`1, BradaLix.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { p0, p1 });
	}


	public BaseVisualElementRenderer_1 (android.content.Context p0)
	{
		super (p0);
		if (getClass () == BaseVisualElementRenderer_1.class)
			mono.android.TypeManager.Activate ("BradaLix.Xam.Android.Renderers.BaseVisualElementRenderer`1, BradaLix.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { p0 });
	}


	public void invalidateDrawable (android.graphics.drawable.Drawable p0)
	{
		n_invalidateDrawable (p0);
	}

	private native void n_invalidateDrawable (android.graphics.drawable.Drawable p0);


	public void dispatchDraw (android.graphics.Canvas p0)
	{
		n_dispatchDraw (p0);
	}

	private native void n_dispatchDraw (android.graphics.Canvas p0);

	/**
	 * Created on the first monodroidAddReference and only ever emptied, so a clear before any add
	 * does nothing.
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
