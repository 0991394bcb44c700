/*
 * Button that always shows Lato Regular, loaded from the app's assets. The two constructors that
 * receive layout attributes go through init(AttributeSet), which reads the LatoTextFont style. The
 * code-only constructor calls init() and sets the font directly.
 */
package free.vpn.unblock.chavi.indiaVpn.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import free.vpn.unblock.chavi.indiaVpn.R;

public class LatoFontButton extends AppCompatButton {
    @Nullable
    String style;
    public LatoFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public LatoFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LatoFontButton(Context context) {
        super(context);
        init();
    }

    public void init(AttributeSet attrs){

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LatoTextFont);
        // Index 0 is the first attribute in the LatoTextFont styleable; the value is null when the
        // layout leaves it unset.
        style = a.getString(0);
        // Every branch, including unknown styles and null, loads the same Regular asset, so any
        // value gives Lato Regular.
        if (style!=null){
            switch (style){
                case "Regular":
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fontfamily/Lato-Regular.ttf"),Typeface.NORMAL);
                    break;
                default:
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fontfamily/Lato-Regular.ttf"),Typeface.NORMAL);
            }
        }else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fontfamily/Lato-Regular.ttf"),Typeface.NORMAL);
        }
        // Returns the TypedArray to the framework; it must not be read after this.
        a.recycle();
    }

    public void init(){

        // Typeface.NORMAL requests no synthetic bold or italic on the loaded face.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fontfamily/Lato-Regular.ttf"),Typeface.NORMAL);
    }
}
