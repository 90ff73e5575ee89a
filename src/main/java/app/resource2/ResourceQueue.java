/*
 * Keeps media entries whose package is not installed, ordered by descending priority. Entries are
 * added as copies, pruned and re-sorted whenever availability is checked, and handed out as a
 * repeated flat list. The items list object is edited in place, so references to it stay current.
 */
package app.resource2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResourceQueue {
    public String label;
    public boolean enabled;
    public List<CachedMedia> items;
    public int minCount = 3;
    public int intervalSeconds = 60;
    public int retryCount = 2;
    public long delayMillis = 3000;
    public int repeatCount = 3;

    public static int compareByPriority(CachedMedia m1, CachedMedia m2) {
        // Reversed arguments give descending order: priority 5 sorts before 1.
        return Integer.compare(m2.priority, m1.priority);
    }

    public ResourceQueue() {
        items = new ArrayList<>();
    }

    public void addIfMissing(Context context, CachedMedia item) {
        if (!isInstalled(context, item.packageName)) {
            CachedMedia cm = new CachedMedia().copyFrom(item);
            // Only an entry added to an empty list is marked first; no check is made for
            // duplicates.
            cm.first = items.isEmpty();
            items.add(cm);
        }
    }

    public List<CachedMedia> takeItems(Context context) {
        if (items == null || items.isEmpty()) return new ArrayList<>();
        List<CachedMedia> list = new ArrayList<>();
        if (items.size() > 1) {
            // Two entries with repeatCount 3 give A,B,A,B,A,B, repeating the same objects rather
            // than copies.
            for (int i = 0; i < repeatCount; i++) {
                list.addAll(items);
            }
        } else {
            list.addAll(items);
        }

        // The returned list shares these objects, so its entries also see first as false.
        for (CachedMedia item : items) {
            item.first = false;
        }
        return list;
    }

    public boolean isAvailable(Context context) {
        // A disabled queue returns before pruning, leaving its items untouched.
        if (!enabled) return false;
        removeInstalled(context);
        return items != null && !items.isEmpty();
    }

    public String getLabel() {
        return label;
    }

    public final Boolean isInstalled(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void removeInstalled(Context context) {
        if (items == null || items.isEmpty()) return;
        List<CachedMedia> temp = new ArrayList<>(items);
        List<CachedMedia> list = new ArrayList<>();
        for (CachedMedia item : temp) {
            if (!isInstalled(context, item.packageName)) list.add(item);
        }
        // Collections.sort is stable, so entries with equal priority keep their previous order.
        Collections.sort(list, ResourceQueue::compareByPriority);
        items.clear();
        items.addAll(list);
    }

    public void updatePriority(CachedMedia media) {
        if (items == null || items.isEmpty()) return;
        for (CachedMedia m : items) {
            // Every entry for the package is updated, but the order is not restored until
            // removeInstalled runs.
            if (m.packageName.equals(media.packageName)) {
                m.priority = media.priority;
            }
        }
    }
}
