/*
 * Ties a Java page view to its managed renderer and routes both window detachment and drawing to
 * native code registered in the static block. Each constructor initialises the superclass before
 * activating the managed peer, and only when the exact class is built, so subclasses do their own
 * activation.
 */
package belnotra;

public class XamPageRenderer
	extends crc643f46942d9dd1fff9.PageRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDetachedFromWindow:()V:GetOnDetachedFromWindowHandler\n" +
			"n_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		// Registration runs once at class load, before any instance can call
		// n_onDetachedFromWindow or n_onDraw, which have no bound implementation without it.
		mono.android.Runtime.register ("BradaLix.Xam.Android.Renderers.XamPageRenderer, BradaLix.Android", XamPageRenderer.class, __md_methods);
	}


	public XamPageRenderer (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
		if (getClass () == XamPageRenderer.class)
			mono.android.TypeManager.Activate ("BradaLix.Xam.Android.Renderers.XamPageRenderer, BradaLix.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { p0, p1, p2 });
	}


	public XamPageRenderer (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		if (getClass () == XamPageRenderer.class)
			mono.android.TypeManager.Activate ("BradaLix.Xam.Android.Renderers.XamPageRenderer, BradaLix.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { p0, p1 });
	}


	public XamPageRenderer (android.content.Context p0)
	{
		super (p0);
		if (getClass () == XamPageRenderer.class)
			mono.android.TypeManager.Activate ("BradaLix.Xam.Android.Renderers.XamPageRenderer, BradaLix.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { p0 });
	}


	/**
	 * Forwards straight to native code; super.onDetachedFromWindow is not called from Java here.
	 */
	public void onDetachedFromWindow ()
	{
		n_onDetachedFromWindow ();
	}

	private native void n_onDetachedFromWindow ();


	public void onDraw (android.graphics.Canvas p0)
	{
		n_onDraw (p0);
	}

	private native void n_onDraw (android.graphics.Canvas p0);

	/**
	 * Created on the first add; the list only grows until monodroidClearReferences empties it.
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
