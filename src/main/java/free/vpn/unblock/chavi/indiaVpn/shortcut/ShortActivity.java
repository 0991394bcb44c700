/*
 * Keeps a user list of saved links and apps in the local database and shows both in one
 * RecyclerView. The activity owns two lists that the adapter reads directly. Every change (adding
 * a link, picking an app, a long press) writes through the database, and refresh then reloads both
 * lists and redraws. The adapter and the click handlers share one position scheme: positions below
 * links.size() are links, and the rest index into apps after links.size() is subtracted.
 */
package free.vpn.unblock.chavi.indiaVpn.shortcut;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import free.vpn.unblock.chavi.indiaVpn.R;
import free.vpn.unblock.chavi.indiaVpn.localData.DataCreator;
import free.vpn.unblock.chavi.indiaVpn.localData.VpnAppItem;
import free.vpn.unblock.chavi.indiaVpn.localData.VpnLinkAddress;
import free.vpn.unblock.chavi.indiaVpn.localData.VpnSetDataBase;
import free.vpn.unblock.chavi.indiaVpn.utils.LatoFontEditText;
import free.vpn.unblock.chavi.indiaVpn.utils.itemClickLinter;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites: saved links and apps, listed links first; tap opens, long press removes.
 */
public class ShortActivity extends AppCompatActivity implements itemClickLinter {
    private VpnSetDataBase dataBase;
    /**
     * The adapter holds these same objects, so refresh clears and refills them in place. Replacing
     * them with new lists would leave the adapter showing stale data.
     */
    private final List<VpnLinkAddress> links = new ArrayList<>();
    private final List<VpnAppItem> apps = new ArrayList<>();
    private ShortAdapter adapter;
    private LatoFontEditText edtLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short);
        dataBase = VpnSetDataBase.getDataBaseValue(this);
        edtLink = findViewById(R.id.edt_link);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_add_link).setOnClickListener(v -> addLink());
        findViewById(R.id.btn_add_app).setOnClickListener(v -> chooseApp());
        RecyclerView recyclerView = findViewById(R.id.recyview_short);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ShortAdapter(links, apps, this);
        recyclerView.setAdapter(adapter);
        refresh();
    }

    /**
     * Reloads both tables in full and redraws every row. It runs after each write, so the rows
     * always match the database rather than being patched one at a time.
     */
    private void refresh() {
        links.clear();
        links.addAll(dataBase.appLinkDao().getAllLinkAddress());
        apps.clear();
        apps.addAll(dataBase.appListDao().getAllAppList());
        adapter.notifyDataSetChanged();
    }

    private void addLink() {
        String text = edtLink.getText().toString().trim();
        // Trimming first means whitespace-only input is rejected too. Nothing else about the text
        // is checked, so any non-empty text is stored as a link.
        if (text.isEmpty()) {
            Toast.makeText(this, "Please enter a link", Toast.LENGTH_SHORT).show();
            return;
        }
        VpnLinkAddress link = new VpnLinkAddress();
        link.setLinkAddress(text);
        link.setType(true);
        DataCreator.with(dataBase).addLinkList(link);
        // The field is cleared only after a successful save, so rejected input stays for the user
        // to correct.
        edtLink.setText("");
        refresh();
    }

    private void chooseApp() {
        PackageManager pm = getPackageManager();
        // Lists every activity that shows in the launcher. An app with several launcher entries
        // therefore appears more than once.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        // labels and found share indices, so the dialog's "which" picks both the shown label and
        // the matching package.
        String[] labels = new String[found.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = found.get(i).loadLabel(pm).toString();
        }
        new AlertDialog.Builder(this)
                .setTitle("Choose an app")
                .setItems(labels, (dialog, which) -> {
                    VpnAppItem item = new VpnAppItem();
                    item.setAppName(labels[which]);
                    // Only the package name is kept. linkItemClick later turns it into a launch
                    // intent.
                    item.setAppPackage(found.get(which).activityInfo.packageName);
                    DataCreator.with(dataBase).addAppList(item);
                    refresh();
                })
                .show();
    }

    @Override
    public void linkItemClick(int position) {
        // Example: with 2 links and 3 apps, position 1 opens the second link and position 3 opens
        // apps.get(1).
        if (position < links.size()) {
            String url = links.get(position).getLinkAddress();
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No browser found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent launch = getPackageManager().getLaunchIntentForPackage(apps.get(position - links.size()).getAppPackage());
            // The package may have been uninstalled since it was saved. In that case there is no
            // launch intent, so the user gets a toast instead of a crash.
            if (launch == null) {
                Toast.makeText(this, "App is not installed", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(launch);
            }
        }
    }

    @Override
    public void linkItemLongClick(int position) {
        if (position < links.size()) {
            // Deletes by the stored link text or package name rather than by row id, using the
            // same split of positions as a tap.
            dataBase.appLinkDao().deleteLinkItem(links.get(position).getLinkAddress());
        } else {
            dataBase.appListDao().deleteAppItem(apps.get(position - links.size()).getAppPackage());
        }
        refresh();
    }

    /**
     * Rows for the links then the apps; taps go to the itemClickLinter with the row position.
     */
    static class ShortAdapter extends RecyclerView.Adapter<ShortAdapter.Holder> {
        /**
         * These are the activity's own list objects, so notifyDataSetChanged alone is enough to
         * show refreshed data.
         */
        private final List<VpnLinkAddress> links;
        private final List<VpnAppItem> apps;
        private final itemClickLinter linter;

        ShortAdapter(List<VpnLinkAddress> links, List<VpnAppItem> apps, itemClickLinter linter) {
            this.links = links;
            this.apps = apps;
            this.linter = linter;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // This must use the same split as the activity's click handlers. If the two drift
            // apart, a tap acts on a different item than the one shown.
            if (position < links.size()) {
                holder.txtName.setText(links.get(position).getLinkAddress());
                holder.txtDetail.setText("Link");
            } else {
                VpnAppItem app = apps.get(position - links.size());
                holder.txtName.setText(app.getAppName());
                holder.txtDetail.setText(app.getAppPackage());
            }
            // position is captured when the row is bound. This stays correct because every change
            // calls notifyDataSetChanged, which rebinds all rows.
            holder.itemView.setOnClickListener(v -> linter.linkItemClick(position));
            holder.itemView.setOnLongClickListener(v -> {
                linter.linkItemLongClick(position);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            // Rows are links then apps. Empty tables give zero rows.
            return links.size() + apps.size();
        }

        /**
         * Caches the row's two text views so binding does not search the layout each time.
         */
        static class Holder extends RecyclerView.ViewHolder {
            TextView txtName, txtDetail;

            Holder(View itemView) {
                super(itemView);
                txtName = itemView.findViewById(R.id.txt_item_name);
                txtDetail = itemView.findViewById(R.id.txt_item_detail);
            }
        }
    }
}
