/*
 * Edit text field shown in Lato Regular from the app's assets. All three constructors call the
 * no-argument init(), so the LatoTextFont attribute is not read during construction.
 * init(AttributeSet) reads that attribute, but every branch still picks the Regular file.
 */
package free.vpn.unblock.chavi.indiaVpn.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import free.vpn.unblock.chavi.indiaVpn.R;

public class LatoFontEditText extends AppCompatEditText {
    @Nullable
    String style;
    public LatoFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Ignores attrs for the font and applies the asset typeface directly.
        init();
    }

    public LatoFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LatoFontEditText(Context context) {
        super(context);
        init();
    }

    public void init(AttributeSet attrs){

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LatoTextFont);
        // Index 0 is the first attribute in the LatoTextFont styleable; the value is null when
        // unset.
        style = a.getString(0);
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
        // Frees the TypedArray; reading it afterwards is not allowed.
        a.recycle();
    }

    public void init(){

        // NORMAL style means no synthetic bold or italic is added.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fontfamily/Lato-Regular.ttf"),Typeface.NORMAL);
    }
}
