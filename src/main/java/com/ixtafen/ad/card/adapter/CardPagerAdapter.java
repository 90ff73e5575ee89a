/*
 * Binds a list of cached media items to pages of a RecyclerView, inflating a video page for type 0
 * and an image page for any other type. Items whose media is already cached show it at once;
 * otherwise FileDownloader fetches it, and its callback shows the result or, for the item flagged
 * first, starts its video. Work moves between background tasks run through AsyncHelper and the
 * main thread through a Handler, and both paths check the released flag that release() sets, which
 * also frees extracted frames, players and the downloader. Each VideoViewHolder owns a MediaPlayer
 * drawn into a TextureView, and its cover image stays up until the player reports its first
 * rendered frame.
 */
package com.ixtafen.ad.card.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.resource2.CachedMedia;
import app.resource2.ResourceQueue;

import com.ixtafen.ad.card.R;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.service.core.FileDownloader;
import com.ixtafen.service.core.ImageLoader;

import util.AsyncHelper;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPagerAdapter extends RecyclerView.Adapter<CardPagerAdapter.ViewHolder> {
    /**
     * Frames taken from videos, keyed by the stream's uri; only extractVideoFrame reads or fills
     * it, and release() recycles every bitmap in it before clearing it.
     */
    public final Map<String, Bitmap> bitmapCache = new HashMap<>();
    public final List<CachedMedia> items;
    public final ResourceQueue callback;
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FileDownloader downloader = new FileDownloader();
    public OnItemClickListener listener;
    /**
     * Set once by release(); every dispatch helper checks it both when a task is queued and again
     * when the task runs.
     */
    public boolean released = false;
    /**
     * Every VideoViewHolder made in onCreateViewHolder is added here and never removed, so
     * release() can reach each player even after its view was recycled.
     */
    public final List<VideoViewHolder> videoHolders = new ArrayList<>();

    public CardPagerAdapter(List<CachedMedia> items, ResourceQueue callback) {
        this.items = items;
        this.callback = callback;
    }

    /**
     * Pauses only a playing player, so an idle or already paused player is left alone;
     * bindVideoCover calls it on a background thread for items not flagged first.
     */
    public static void pausePlayback(VideoViewHolder vh) {
        if (vh.player.isPlaying()) {
            vh.player.pause();
        }
    }

    /**
     * Forcing VISIBLE and FIT_XY undoes the INVISIBLE, CENTER_INSIDE placeholder state a bind
     * leaves while a download is pending.
     */
    private void loadImage(ImageView imageView, String path) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.display(imageView, path);
    }

    /**
     * A null or recycled bitmap leaves the view as it was, e.g. when frame extraction failed or
     * release() already recycled the cached frame.
     */
    public static void showBitmap(Bitmap bitmap, ImageView imageView) {
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * A cache hit returns at once; on a miss the frame is read from the byte range starting at
     * offset and spanning length bytes of the descriptor. Only a non-null, unrecycled bitmap is
     * cached, so a failed or empty extraction is tried again on the next call with the same key.
     */
    @Nullable
    public Bitmap extractVideoFrame(String cacheKey, FileDescriptor videoPath, long offset, long length) {
        if (!bitmapCache.containsKey(cacheKey)) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath, offset, length);
                Bitmap bitmap = retriever.getFrameAtTime();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmapCache.put(cacheKey, bitmap);
                    return bitmap;
                }
                return null;
            } catch (Exception e) {
                IxtafenLog.logLibError("IxtafenAdCard", "获取视频帧失败", e);
                return null;
            }
        } else {
            return bitmapCache.get(cacheKey);
        }
    }

    /**
     * Runs on a background thread: the possibly slow extraction happens here, and only the display
     * step is posted to the main thread.
     */
    private void loadVideoFrame(String cacheKey, FileDescriptor videoPath, long offset, long length, ImageView imageView) {
        Bitmap bitmap = extractVideoFrame(cacheKey, videoPath, offset, length);
        runOnMainThread(() -> showBitmap(bitmap, imageView));
    }

    /**
     * The ImageLoader call is made on the main thread, running inline when the caller is already
     * on it and posted otherwise.
     */
    public final void loadImageAsync(String imgPath, ImageView imageView) {
        if (released) return;
        runOnMainThread(() -> loadImage(imageView, imgPath));
    }

    public final void loadVideoAsync(CachedMedia.MediaStream vid, ImageView imageView) {
        if (released) return;
        // The cover is made visible on the caller's thread, and only the frame extraction moves to
        // the background, which closes the stream after it.
        imageView.setVisibility(View.VISIBLE);
        runOnBackground(() -> {
            loadVideoFrame(vid.uri, vid.fileDescriptor, vid.offset, vid.length, imageView);
            // Extraction inside loadVideoFrame has finished by this point, since only the display
            // was posted, so the descriptor is no longer needed.
            vid.close();
        });
    }

    /**
     * Runs on a background thread from startVideoPlayback, so the blocking prepare() stays off the
     * main thread. The stream is closed only after an attempt starts playback.
     */
    private void playVideo(VideoViewHolder vh, CachedMedia.MediaStream vidFd, Context context) {
        try {
            // Set before prepare() so the listener is already in place when preparation completes.
            vh.player.setOnPreparedListener(player -> onPlayerPrepared(vh, player));
            // reset() returns the player to the idle state, which setDataSource requires when the
            // player already held a source.
            vh.player.reset();
            vh.player.setDataSource(vidFd.fileDescriptor, vidFd.offset, vidFd.length);
            vh.player.prepare();
            vh.player.start();
            vidFd.close();
        } catch (Exception e) {
            e.printStackTrace();
            // recreate the player on the main thread, then retry in the background
            runOnMainThread(() -> {
                // initPlayer replaces the view in the container, hence this main-thread hop; the
                // fresh player is already idle, so the retry skips reset().
                vh.initPlayer(context);
                runOnBackground(() -> {
                    vh.player.setOnPreparedListener(player -> onPlayerPrepared(vh, player));
                    try {
                        vh.player.setDataSource(vidFd.fileDescriptor, vidFd.offset, vidFd.length);
                        vh.player.prepare();
                        vh.player.start();
                        vidFd.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                });
            });
        }
    }

    /**
     * Hiding the cover waits for the first rendered video frame, so the extracted cover frame
     * stays on screen until real video replaces it. Returning true marks the info event as
     * handled.
     */
    private void onPlayerPrepared(VideoViewHolder vh, MediaPlayer player) {
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                runOnMainThread(() -> hideCover(vh));
            }
            return true;
        });
        player.setLooping(true);
    }

    public static void hideCover(VideoViewHolder holder) {
        holder.coverView.setVisibility(View.GONE);
    }

    /**
     * All of playVideo, including prepare(), runs on a background thread.
     */
    public final void startVideoPlayback(Context context, VideoViewHolder holder, CachedMedia.MediaStream vidFd) {
        runOnBackground(() -> playVideo(holder, vidFd, context));
    }

    /**
     * The second check matters because release() may run between queuing a task and its execution.
     */
    private void runIfNotReleased(Runnable runnable) {
        if (released) {
            return;
        }
        runnable.run();
    }

    /**
     * On the main thread the task runs synchronously, so callers there see its effects before this
     * returns; from other threads it is posted and checked again when it runs.
     */
    public final void runOnMainThread(Runnable runnable) {
        if (released) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> runIfNotReleasedOnMain(runnable));
        } else {
            runnable.run();
        }
    }

    /**
     * The task is wrapped so it is skipped if release() ran while it waited in the executor.
     */
    public final void runOnBackground(Runnable runnable) {
        if (released) return;
        AsyncHelper.execute(() -> runIfNotReleased(runnable));
    }

    private void runIfNotReleasedOnMain(Runnable runnable) {
        if (released) {
            return;
        }
        runnable.run();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * The cast relies on getItemViewType having chosen an image layout for this position. Titles
     * longer than 12 characters, e.g. 13, get 14sp text.
     */
    public final void bindImageItem(Context context, CardPagerAdapter.ViewHolder holder, CachedMedia item) {
        CardPagerAdapter.ImageViewHolder vh = (CardPagerAdapter.ImageViewHolder) holder;
        vh.progressBar.setVisibility(View.GONE);
        String title = item.thumbnail;
        if (title != null && title.length() > 12) {
            vh.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        vh.titleText.setText(item.getUrl());
        vh.subtitleText.setText(item.getPath());
        vh.titleView.setText(title);
        CachedMedia.MediaStream img = item.openStream();
        // The placeholder stays INVISIBLE with the progress bar shown until the download callback
        // fills the cover.
        if (img == null) { //not cached yet
            vh.coverView.setVisibility(View.INVISIBLE);
            vh.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            vh.coverView.setImageResource(R.drawable.a);
            vh.progressBar.setVisibility(View.VISIBLE);
            downloader.download(item.imageUrl, new FileDownloader.DownloadCallback() {
                @Override
                public void onResult(@NonNull FileDownloader.DownloadRequest req, @NonNull FileDownloader.DownloadResult result) {
                    // On code 2 the downloaded file at req.path is shown; on code -1 the cache is
                    // opened again and shown from its uri if a stream exists; any other code
                    // changes nothing here.
                    if (result.code == 2) {
                        item.source = "img_online";
                        // View changes go through postToMain because this callback may arrive on
                        // any thread.
                        postToMain(CardPagerAdapter.this, () -> vh.progressBar.setVisibility(View.GONE));
                        loadImageStatic(CardPagerAdapter.this, req.path, vh.coverView);
                    } else if (result.code == -1) {
                        postToMain(CardPagerAdapter.this, () -> {
                            vh.coverView.setVisibility(View.VISIBLE);
                            vh.progressBar.setVisibility(View.GONE);
                        });
                        CachedMedia.MediaStream sm = item.openStream();
                        if (sm != null) {
                            item.source = "img_local";
                            loadImageStatic(CardPagerAdapter.this, sm.uri, vh.coverView);
                            sm.close();
                        }
                    }
                }
            });
        } else {
            loadImageAsync(img.uri, vh.coverView);
            img.close();
        }
    }

    /**
     * The cast relies on getItemViewType having returned 0 for this position, which selects the
     * video layout.
     */
    public final void bindVideoItem(Context context, CardPagerAdapter.ViewHolder holder, CachedMedia item) {
        CardPagerAdapter.VideoViewHolder vh = (CardPagerAdapter.VideoViewHolder) holder;
        vh.progressBar.setVisibility(View.GONE);
        String title = item.thumbnail;
        if (title != null && title.length() > 12) {
            vh.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        vh.titleText.setText(item.getUrl());
        vh.subtitleText.setText(item.getPath());
        vh.titleView.setText(title);
        vh.container.setVisibility(View.VISIBLE);
        // A cached stream goes to loadVideoAsync, which closes it after taking the cover frame, so
        // bindVideoCover later opens a stream of its own.
        CachedMedia.MediaStream vid = item.openStream();
        if (vid != null) {
            loadVideoAsync(vid, vh.coverView);
        } else {
            vh.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            vh.coverView.setImageResource(R.drawable.a);
        }
        if (vid == null) { //not cached yet
            vh.coverView.setVisibility(View.INVISIBLE);
            vh.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            vh.coverView.setImageResource(R.drawable.a);
            vh.progressBar.setVisibility(View.VISIBLE);
            downloader.download(item.videoUrl, new FileDownloader.DownloadCallback() {
                @Override
                public void onResult(@NonNull FileDownloader.DownloadRequest req, @NonNull FileDownloader.DownloadResult result) {
                    CachedMedia.MediaStream sm;
                    // With code 2 the item flagged first plays from a newly opened stream; other
                    // items fall through to show that stream's uri as a still cover. Code -1 does
                    // the same only if the cache can still be opened, and any other code returns
                    // with no change.
                    if (result.code == 2) {
                        postToMain(CardPagerAdapter.this, () -> vh.progressBar.setVisibility(View.GONE));
                        sm = item.openStream();
                        boolean preload = item.first;
                        item.source = "vid_online";
                        if (preload) {
                            startVideoPlayback(context, vh, sm);
                            return;
                        }
                    } else if (result.code == -1) {
                        postToMain(CardPagerAdapter.this, () -> {
                            vh.coverView.setVisibility(View.VISIBLE);
                            vh.progressBar.setVisibility(View.GONE);
                        });
                        sm = item.openStream();
                        if (sm == null) {
                            return;
                        }
                        item.source = "vid_local";
                        if (item.first) {
                            startVideoPlayback(context, vh, sm);
                            return;
                        }
                    } else {
                        return;
                    }
                    // Items not flagged first get the stream's uri as a still cover, and the
                    // stream is closed after the load is dispatched.
                    loadImageStatic(CardPagerAdapter.this, sm.uri, vh.coverView);
                    sm.close();
                }
            });
        } else {
            bindVideoCover(context, vh, item);
        }
    }

    public final void bindVideoCover(Context context, VideoViewHolder holder, CachedMedia item) {
        // Only the item flagged first plays, and every other bound holder is paused. If this
        // holder is already bound to the same cacheKey, its player still holds that source, so it
        // resumes without preparing again. The player opens a stream of its own, as the cover's
        // stream is closed once its frame is taken.
        if (item.first) {
            if (holder.boundUrl != null && holder.boundUrl.equals(item.cacheKey)) {
                holder.coverView.setVisibility(View.GONE);
                runOnBackground(() -> startPlayback(holder));
            } else {
                holder.setBoundUrl(item.cacheKey);
                startVideoPlayback(context, holder, item.openStream());
            }
        } else {
            try {
                runOnBackground(() -> pausePlayback(holder));
            } catch (Exception e) {
                holder.coverView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resumes a player that already holds its source; exceptions from a player that cannot start
     * in its current state are printed, not thrown.
     */
    public static void startPlayback(VideoViewHolder vh) {
        try {
            vh.player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing boundUrl makes the next bind of the item flagged first on this holder prepare its
     * source again instead of resuming.
     */
    @Override
    public void onViewRecycled(@NonNull CardPagerAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).setBoundUrl(null);
        }
    }

    /**
     * Types other than 0 and 1 get a holder from onCreateViewHolder but are not bound.
     */
    @Override
    public void onBindViewHolder(@NonNull CardPagerAdapter.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        CachedMedia item = items.get(position);
        if (item.getType() == 0) {
            bindVideoItem(context, holder, item);
        } else if (item.getType() == 1) {
            bindImageItem(context, holder, item);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only video holders are registered, as they are the only ones owning a player that
        // release() must free.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adcard_c, parent, false);
            VideoViewHolder holder = new VideoViewHolder(view);
            videoHolders.add(holder);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adcard_b, parent, false);
            return new ImageViewHolder(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CardPagerAdapter.ViewHolder holder, CachedMedia item, int position);
    }

    /**
     * The title view forwards clicks with the item at the holder's current position; the range
     * check drops clicks while the position is unknown (-1) or outside the list. A listener must
     * be set through setListener before a click arrives, as it is called without a null check.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.f);
            titleView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size()) {
                listener.onItemClick(this, items.get(position), position);
            }
        }
    }

    public class VideoViewHolder extends ViewHolder {
        public FrameLayout container;
        public ImageView coverView;
        public MediaPlayer player;
        public TextView titleText;
        public TextView subtitleText;
        public ProgressBar progressBar;
        /**
         * The cacheKey of the item whose source bindVideoCover last gave this player; null once
         * the holder is recycled.
         */
        public String boundUrl = null;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            coverView = itemView.findViewById(R.id.b);
            titleText = itemView.findViewById(R.id.g);
            subtitleText = itemView.findViewById(R.id.e);
            container = itemView.findViewById(R.id.d);
            progressBar = itemView.findViewById(R.id.c);
            initPlayer(context);
        }

        /**
         * Releases any existing player, then builds a new looping player and a fresh TextureView
         * in the container; the player gets its Surface only once that view's SurfaceTexture
         * becomes available through VideoSurfaceListener.
         */
        @UiThread
        public void initPlayer(Context context) {
            releasePlayer();
            player = new MediaPlayer();
            player.setLooping(true);
            player.setOnErrorListener(VideoViewHolder::onVideoError);
            container.removeAllViews();
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(new VideoSurfaceListener());
            container.addView(textureView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }

        /**
         * Setting the field to null lets initPlayer and the surface callback tell that a new
         * player is needed; exceptions during stop, reset or release are ignored.
         */
        public final void releasePlayer() {
            try {
                if (player != null) {
                    if (player.isPlaying()) player.stop();
                    player.reset();
                    player.release();
                    player = null;
                }
            } catch (Exception ignored) {

            }
        }

        /**
         * Returning false tells MediaPlayer the error was not handled, so it goes on to call its
         * OnCompletionListener.
         */
        public static boolean onVideoError(MediaPlayer mp, int what, int extra) {
            return false;
        }

        public void setBoundUrl(String vidUrl) {
            boundUrl = vidUrl;
        }

        public class VideoSurfaceListener implements TextureView.SurfaceTextureListener {

            public Surface surface;

            public VideoSurfaceListener() {
            }

            /**
             * The new Surface is handed to the current player, and a player is created first if
             * the field was null after releasePlayer.
             */
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                surface = new Surface(surfaceTexture);
                try {
                    if (player == null) initPlayer(itemView.getContext());
                    player.setSurface(surface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {

            }

            /**
             * Returning false leaves releasing the SurfaceTexture to the app instead of the
             * TextureView.
             */
            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {

            }
        }
    }

    /**
     * Uses the same view ids as the video layout but owns no player, so it is not tracked in
     * videoHolders.
     */
    public class ImageViewHolder extends ViewHolder {
        public ImageView coverView;
        public TextView titleText;
        public TextView subtitleText;
        public FrameLayout container;
        public ProgressBar progressBar;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.b);
            titleText = itemView.findViewById(R.id.g);
            subtitleText = itemView.findViewById(R.id.e);
            container = itemView.findViewById(R.id.d);
            progressBar = itemView.findViewById(R.id.c);
        }
    }

    /**
     * These static helpers forward to instance methods and are what the download callbacks call to
     * reach the adapter.
     */
    public static void postToMain(CardPagerAdapter adapter, Runnable task) {
        adapter.runOnMainThread(task);
    }

    public static void startVideo(CardPagerAdapter adapter, Context ctx, VideoViewHolder holder, CachedMedia.MediaStream vid) {
        adapter.startVideoPlayback(ctx, holder, vid);
    }

    public static void loadImageStatic(CardPagerAdapter adapter, String uriStr, ImageView cover) {
        adapter.loadImageAsync(uriStr, cover);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes through it affect getItemCount and
     * binding.
     */
    public static List getItems(CardPagerAdapter adapter) { return adapter.items; }

    public static OnItemClickListener getListener(CardPagerAdapter adapter) { return adapter.listener; }

    /**
     * The flag is set first so every task already queued through runOnMainThread or
     * runOnBackground drops out when it runs. Each adapter has its own bitmapCache, so this
     * recycles and clears only the frames this adapter extracted. The players of every video
     * holder it made are stopped and released.
     */
    public void release() {
        released = true;
        downloader.stop();
        for (Bitmap bm : bitmapCache.values()) {
            if (bm != null) bm.recycle();
        }
        bitmapCache.clear();
        for (VideoViewHolder vh : videoHolders) {
            vh.releasePlayer();
        }

        imageLoader.release();
    }
}
