/*
 * Turns one Post into a viewer page. newInstance writes the post's six strings into the arguments
 * bundle, and onCreateView reads them back under the same keys, rebuilds a Post and hands it to
 * MyAdapter.bindPost. The page is therefore laid out exactly like a post of the day row. Renaming
 * a key in one method without the other leaves that field null.
 */
package tk.britelin.masipost;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of PostViewerActivity: a post, scrolling, with its Replies button.
 */
public class PostFragment extends Fragment {

    /**
     * Every field of the post is kept in the arguments bundle, so the page can be re-created.
     */
    public static PostFragment newInstance(Post post) {
        Bundle args = new Bundle();
        args.putString("postId", post.getId());
        args.putString("postTitle", post.getTitle());
        args.putString("postDescription", post.getDescription());
        args.putString("postCreatedTime", post.getCreated_Time());
        args.putString("postFacebook", post.getFacebook_Link());
        args.putString("postPicture", post.getPicture_Link());
        PostFragment fragment = new PostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post, container, false);
        Bundle args = getArguments();
        // Rebuilding from the arguments on each view creation lets a page that the pager destroyed
        // and re-created show its post again.
        Post post = new Post(args.getString("postId"), args.getString("postTitle"),
                args.getString("postDescription"), args.getString("postCreatedTime"),
                args.getString("postFacebook"), args.getString("postPicture"));
        // getFragmentManager is the manager holding this page, so the Replies dialog opens in the
        // viewer activity.
        MyAdapter.bindPost(view, post, getFragmentManager());
        return view;
    }
}
