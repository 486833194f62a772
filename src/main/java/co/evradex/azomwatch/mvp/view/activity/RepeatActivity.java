/*
 * Shows an adjustable list of "1"/"0" flags, one per row, and returns it to the caller. A caller
 * starts it with startRepeatActivityForResult, and initParams copies the incoming list into mList
 * before initData hands that same list to the adapter. Row taps overwrite entries in mList. The
 * right toolbar icon then returns the list under the same "data" key and finishes.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.adapter.RepeatAdapter;
import co.evradex.azomwatch.base.BaseActivity;
import co.evradex.azomwatch.base.IPresenter;

import java.util.ArrayList;

public class RepeatActivity extends BaseActivity implements RepeatAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;

    private RepeatAdapter mAdapter;

    /**
     * The adapter receives this same instance, so flags written in onItemClick and the list
     * returned as the result always match.
     */
    private ArrayList<String> mList = new ArrayList<>();


    /**
     * The caller reads the edited flags back in onActivityResult under the key "data", with the
     * requestCode passed here.
     */
    public static void startRepeatActivityForResult(final Activity context, final ArrayList<String> list, final int requestCode){
        Intent intent = new Intent(context, RepeatActivity.class);
        intent.putStringArrayListExtra("data", list);
        context.startActivityForResult(intent,requestCode);
    }

    /** 初始化参数 */
    @Override
    protected void initParams(Intent intent) {
        super.initParams(intent);
        if (intent != null){
            // The incoming entries are copied, so the caller's list object is not modified in
            // place.
            mList.addAll(intent.getStringArrayListExtra("data"));
        }
    }

    /**
     * 给Activity注入layout资源文件
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_repeat;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mIvRight.setImageResource(R.mipmap.ic_done);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.repeat_setting));
        mAdapter = new RepeatAdapter(mContext,mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(ArrayList<String> list, int position, boolean checked) {
        // Only the flag at the tapped position changes. For example, unchecking row 2 of
        // ["1","1","0"] gives ["1","0","0"].
        mList.set(position, checked ? "1" : "0");
    }

    @Override
    protected void onClickIvRight() {
        super.onClickIvRight();
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", mList);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onSaveView(View view) {
        // Unlike onClickIvRight, this records the result but leaves the screen open, so a later
        // result call replaces it.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", mList);
        setResult(Activity.RESULT_OK,intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
