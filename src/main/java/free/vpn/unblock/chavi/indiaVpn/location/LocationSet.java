/*
 * Screen that lists the fixed set of VPN locations a user can pick from. onCreate sets window
 * flags and the status bar colour, loads a banner ad, and makes the back control finish the
 * screen. It then builds ten LocationItem entries and gives them to LocationAdapter. When a row is
 * tapped, the adapter saves the choice and finishes this activity with RESULT_OK.
 */
package free.vpn.unblock.chavi.indiaVpn.location;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import free.vpn.unblock.chavi.indiaVpn.R;

import java.util.ArrayList;
import java.util.List;

public class LocationSet extends AppCompatActivity {
    RecyclerView recyclerViewLocation;
    LinearLayout liear_back;
    LocationAdapter locationAdapter;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING, WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);
        // setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatus));
        }
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_location);
        // The ads SDK is initialised before the banner's first load request.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        recyclerViewLocation=findViewById(R.id.recyview_location);
        liear_back=findViewById(R.id.liear_back);
        // Back finishes without setting a result, so the caller gets the default RESULT_CANCELED.
        liear_back.setOnClickListener(v -> finish());
        // A vertical, non-reversed list, so rows appear in the order they are added below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LocationSet.this, LinearLayoutManager.VERTICAL, false);
        recyclerViewLocation.setLayoutManager(linearLayoutManager);
        // The adapter saves each code as the user location and each country id (a drawable
        // resource) as the location image. A new entry therefore needs a code that the code
        // reading that preference understands, plus a flag drawable.
        List<LocationItem>itemList=new ArrayList<>();
        LocationItem item=new LocationItem();
        item.setCountryCode("AUS");
        item.setCountryName("Australia");
        item.setCountryId(R.drawable.flag_au);
        itemList.add(item);
        LocationItem item1=new LocationItem();
        item1.setCountryCode("CAN");
        item1.setCountryName("Canada");
        item1.setCountryId(R.drawable.flag_ca);
        itemList.add(item1);
        LocationItem item2=new LocationItem();
        item2.setCountryCode("FRA");
        item2.setCountryName("France");
        item2.setCountryId(R.drawable.flag_fr);
        itemList.add(item2);
        LocationItem item3=new LocationItem();
        item3.setCountryCode("GER");
        item3.setCountryName("Germany");
        item3.setCountryId(R.drawable.flag_de);
        itemList.add(item3);
        LocationItem item4=new LocationItem();
        item4.setCountryCode("IND");
        item4.setCountryName("India");
        item4.setCountryId(R.drawable.flag_in);
        itemList.add(item4);
        LocationItem item5=new LocationItem();
        item5.setCountryCode("JAP");
        item5.setCountryName("Japan");
        item5.setCountryId(R.drawable.flag_jp);
        itemList.add(item5);
        LocationItem item6=new LocationItem();
        item6.setCountryCode("SIN");
        item6.setCountryName("Singapore");
        item6.setCountryId(R.drawable.flag_sg);
        itemList.add(item6);
        LocationItem item7=new LocationItem();
        item7.setCountryCode("KOR");
        item7.setCountryName("South Korea");
        item7.setCountryId(R.drawable.flag_kr);
        itemList.add(item7);
        LocationItem item8=new LocationItem();
        // The UK entry uses the same two-letter string for its code and its display name, unlike
        // the three-letter codes of the others.
        item8.setCountryCode("UK");
        item8.setCountryName("UK");
        item8.setCountryId(R.drawable.flag_gb);
        itemList.add(item8);
        LocationItem item9=new LocationItem();
        item9.setCountryCode("USA");
        item9.setCountryName("USA");
        item9.setCountryId(R.drawable.flag_us);
        itemList.add(item9);
        // The adapter gets this Activity, not just a Context, so a row tap can set the result and
        // close the screen.
        locationAdapter=new LocationAdapter(this,itemList);
        recyclerViewLocation.setAdapter(locationAdapter);

    }
}
