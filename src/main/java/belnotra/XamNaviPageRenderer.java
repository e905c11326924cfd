/*
 * Ties a Java navigation page view to its managed renderer. The static block registers a single
 * native onDraw hook. Each constructor forwards to the superclass and then activates the managed
 * peer with argument types that match its own parameters, and onDraw passes every call straight to
 * native code.
 */
package belnotra;

public class XamNaviPageRenderer
	extends crc64720bb2db43a66fe9.NavigationPageRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		mono.android.Runtime.register ("BradaLix.Xam.Android.Renderers.XamNaviPageRenderer, BradaLix.Android", XamNaviPageRenderer.class, __md_methods);
	}


	public XamNaviPageRenderer (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
		// The exact-class check stops a subclass from activating a second peer; the type string
		// names one managed type per Java argument, in the same order.
		if (getClass () == XamNaviPageRenderer.class)
			mono.android.TypeManager.Activate ("BradaLix.Xam.Android.Renderers.XamNaviPageRenderer, BradaLix.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { p0, p1, p2 });
	}


	public XamNaviPageRenderer (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		if (getClass () == XamNaviPageRenderer.class)
			mono.android.TypeManager.Activate ("BradaLix.Xam.Android.Renderers.XamNaviPageRenderer, BradaLix.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { p0, p1 });
	}


	public XamNaviPageRenderer (android.content.Context p0)
	{
		super (p0);
		if (getClass () == XamNaviPageRenderer.class)
			mono.android.TypeManager.Activate ("BradaLix.Xam.Android.Renderers.XamNaviPageRenderer, BradaLix.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { p0 });
	}


	public void onDraw (android.graphics.Canvas p0)
	{
		n_onDraw (p0);
	}

	private native void n_onDraw (android.graphics.Canvas p0);

	/**
	 * Holds objects the managed side asks to keep reachable; it is created on the first add, so
	 * clearing before that does nothing.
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
