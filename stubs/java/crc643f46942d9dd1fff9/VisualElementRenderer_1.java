package crc643f46942d9dd1fff9;

/**
 * Stand-in for the Xamarin.Forms visual element renderer peer: a plain ViewGroup with the three
 * constructors that its subclasses call.
 */
public class VisualElementRenderer_1
	extends android.view.ViewGroup
{
	public VisualElementRenderer_1 (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
	}

	public VisualElementRenderer_1 (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
	}

	public VisualElementRenderer_1 (android.content.Context p0)
	{
		super (p0);
	}

	protected void onLayout (boolean changed, int l, int t, int r, int b)
	{
	}
}
