package crc64720bb2db43a66fe9;

/**
 * Stand-in for the Xamarin.Forms navigation page renderer peer: a plain ViewGroup with the three
 * constructors that its subclasses call.
 */
public class NavigationPageRenderer
	extends crc643f46942d9dd1fff9.VisualElementRenderer_1
{
	public NavigationPageRenderer (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
	}

	public NavigationPageRenderer (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
	}

	public NavigationPageRenderer (android.content.Context p0)
	{
		super (p0);
	}
}
