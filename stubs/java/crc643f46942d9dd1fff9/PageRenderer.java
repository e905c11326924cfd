package crc643f46942d9dd1fff9;

/**
 * Stand-in for the Xamarin.Forms page renderer peer: a plain ViewGroup with the three
 * constructors that its subclasses call.
 */
public class PageRenderer
	extends crc643f46942d9dd1fff9.VisualElementRenderer_1
{
	public PageRenderer (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
	}

	public PageRenderer (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
	}

	public PageRenderer (android.content.Context p0)
	{
		super (p0);
	}
}
