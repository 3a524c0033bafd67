/*
 * Builds a server-configured page from one response. requestModule posts the page id taken from
 * the arguments, and initModule walks the returned module list in order. Each module's JSON
 * becomes a bean through Gson, which then either configures the fixed title bar, background and
 * barrage views or adds a view built by HpModuleParser to the llModule container. The header
 * module sets mHeight, which later shop and product modules read, so module order in the response
 * matters. Waimai shop lists register UpdateListListeners that are refreshed on resume and when
 * the fragment is shown again, and a barrage module starts a repeating one-minute timer that
 * fetches new barrage entries.
 */
package com.dorronor.mall.fragment

import android.animation.AnimatorInflater
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.getStatusBarHeight
import com.dorronor.common.utils.toColor
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.activity.MallSearchActivity
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpActivityBean
import com.dorronor.mall.model.HpBackgroundBean
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.model.HpBargainBean
import com.dorronor.mall.model.HpBarrageBean
import com.dorronor.mall.model.HpBarrageItemBean
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.model.HpGroupBuyBean
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.mall.model.HpRecommendShop
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.MallSearchConfigBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.utils.HpJsonParser
import com.dorronor.mall.utils.HpModuleParser
import com.dorronor.mall.utils.HpModuleParser.parseActivity
import com.dorronor.mall.utils.HpModuleParser.parseBanner
import com.dorronor.mall.utils.HpModuleParser.parseBargain
import com.dorronor.mall.utils.HpModuleParser.parseCategory
import com.dorronor.mall.utils.HpModuleParser.parseGoods
import com.dorronor.mall.utils.HpModuleParser.parseGroupBuy
import com.dorronor.mall.utils.HpModuleParser.parseRecommend
import com.dorronor.mall.utils.HpModuleParser.parseRecommendProduct
import com.dorronor.mall.utils.HpModuleParser.parseRecommendShop
import com.dorronor.mall.utils.HpModuleParser.parseRushBuy
import com.dorronor.mall.utils.HpModuleParser.parseShop
import com.dorronor.waimai.activity.MainActivity
import com.dorronor.waimai.activity.NewSearchActivity
import com.dorronor.waimai.dialog.ShareDialog
import com.dorronor.waimai.home.fragment.UpdateListListener
import com.dorronor.waimai.model.HomeShopItems
import com.dorronor.waimai.model.ShareItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * Views are looked up through requireView, which throws IllegalStateException when no view exists,
 * so the view-touching methods here depend on running while the view is alive. The barrage timer
 * is cancelled in onDestroyView, which stops its callbacks after that point.
 */
class MallFragment : Fragment() {
    /**
     * Title bar height in pixels (44dp, converted in configSearchBar). It stays 0 until a
     * headerother module is handled and is passed to the shop and product parsers.
     */
    private var mHeight = 0
    /**
     * A single timer instance for the fragment. configBarrage starts it and its own onFinish
     * restarts it, giving one barrage request about every 60 seconds.
     */
    private val mBarrageTimer = RequestBarrageTimer()
    /**
     * Refresh callbacks for RecyclerView adapters built for waimai_shop modules. They are cleared
     * at the start of every initModule, so a rebuilt page does not keep adapters from the previous
     * build.
     */
    private val updateListListeners = ArrayList<UpdateListListener>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return this.layoutInflater.inflate(R.layout.fragment_mall_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Load-more is turned off for the refresh layout.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setEnableLoadMore(false)
        // Inside MainActivity the back icon starts MainActivity again with the action string
        // "com.android.app.home" rather than finishing, because finishing would close the main
        // screen. In any other host it finishes that activity.
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            if ((activity) != null) {
                if (activity is MainActivity) {
                    val intent = Intent(activity, MainActivity::class.java).apply {
                        this.action = "com.android.app.home"
                    }
                    startActivity(intent)
                } else {
                    activity!!.finish()
                }
            }
        }
        // The page is fetched as soon as the view exists, and the result builds llModule on the
        // main thread.
        requestModule()
    }

    /**
     * Posts the page id to client/index/micropage on the IO scheduler and passes the raw response
     * string to initModule on the main thread. When there is no pageId, getMicroPageId returns
     * null and org.json's put removes the key, so the body is {}. An exception while building
     * modules is caught and printed, which leaves any modules added before it on screen. Network
     * errors are only logged.
     */
    private fun requestModule() {
        val data: JSONObject = JSONObject()
        data.put("micropage_id", getMicroPageId())
        HttpUtils.postWithObserver(
            "client/index/micropage", data.toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                try {
                    initModule(t)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, {
                Log.e("error", it.message.toString())
            })
    }

    /**
     * Only inside MainActivity is the title bar padded by the status bar height, which moves its
     * contents below the status bar.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity is MainActivity) {
            requireView().findViewById<FrameLayout>(R.id.fl_title)
                .setPadding(0, getStatusBarHeight(requireActivity()), 0, 0)
        }
    }

    /**
     * Null when the fragment has no arguments or the "pageId" key is absent.
     */
    private fun getMicroPageId():String?{
        return arguments?.getString("pageId")
    }

    override fun onResume() {
        super.onResume()
        // Adapters of waimai_shop lists are told to redraw on every resume.
        for (it in updateListListeners) {
            it.onUpdateList()
        }

    }

    override fun onDestroyView() {
        mBarrageTimer.cancel()
        super.onDestroyView()
    }

    /**
     * Showing or hiding a fragment through a transaction does not call onResume, so becoming
     * visible again also refreshes the waimai_shop adapters here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            for (it in updateListListeners) {
                it.onUpdateList()
            }
        }
    }

    /**
     * Rebuilds the page from the response. Listeners and previously added module views are removed
     * first, so a second call (such as the one from the activity countdown) replaces the page
     * rather than appending to it. HpJsonParser.parse gives the ordered module list, and
     * parseListItem gives link data keyed by names such as "waimai", "mall", "product" and
     * "barrage". Unrecognised module names are skipped. An exception from Gson or a parser ends
     * the loop and reaches the catch in requestModule.
     */
    private fun initModule(jsonList: String) {
        updateListListeners.clear()
        requireView().findViewById<LinearLayout>(R.id.llModule)
            .removeAllViews()
        val gson = Gson()
        val jsonStr = HpJsonParser.parse(jsonList)
        val linkArray = HpJsonParser.parseListItem(jsonList)
        // A null module list is treated as an error envelope, and the message is toasted only when
        // error is not "0". For example, {"error":"1","message":"x"} shows x, while error "0"
        // shows nothing. getString throws JSONException if either key is missing.
        if (jsonStr == null) {
            val jo = JSONObject(jsonList)
            jo.getString("message").run {
                if ("0" == jo.getString("error")) {
                    null
                } else {
                    this
                }
            }?.let {
                ToastUtil.show(it)
            }

        }
        jsonStr?.forEach { jsonWrapper ->
            when (jsonWrapper.module) {
                "headerother" ->
                    gson.fromJson(
                        jsonWrapper.element,
                        MallSearchConfigBean::class.java
                    ).run {
                        // Header settings apply to the fixed title bar and set mHeight. A shop or
                        // product module that comes earlier in the list receives mHeight as 0.
                        configSearchBar(this)
                    }
                "background" ->
                    gson.fromJson(
                        jsonWrapper.element,
                        HpBackgroundBean::class.java
                    ).run {
                        // The background paints fmContent and adds no view to llModule.
                        configBackground(this)
                    }
                "cut" ->
                    gson.fromJson(
                        jsonWrapper.element,
                        HpBargainBean::class.java
                    ).run {
                        requireView().findViewById<LinearLayout>(R.id.llModule)
                            .addView(
                                parseBargain(
                                    requireView().findViewById(R.id.llModule),
                                    this
                                )
                            )
                    }

                "shop" ->
                    gson.fromJson(
                        jsonWrapper.element,
                        HpShopBean::class.java
                    ).run {
                        // Shop lists receive the title bar height, the status bar height and the
                        // pre-parsed "waimai" and "mall" link data. Each of these lists is null
                        // when its key is absent from the link map. The scroll callback does
                        // nothing here.
                        requireView().findViewById<LinearLayout>(R.id.llModule)
                            .addView(
                                parseShop(
                                    requireView().findViewById(R.id.llModule),
                                    this,
                                    mHeight,
                                    getStatusBarHeight(requireActivity()),
                                    (linkArray["waimai"]?.run {
                                        gson.fromJson(this, HomeShopItems::class.java)
                                    }),
                                    (linkArray["mall"]?.run {
                                        gson.fromJson(this, ShopListBean::class.java)
                                    }),
                                    object : HpModuleParser.OnCountScroll {
                                        override fun onCountScroll() {
                                        }
                                    }
                                )
                            )
                    }
                "banner" ->
                    gson.fromJson(
                        jsonWrapper.element,
                        HpBannerBean::class.java
                    ).run {
                        requireView().findViewById<LinearLayout>(R.id.llModule)
                            .addView(
                                parseBanner(
                                    requireView().findViewById(R.id.llModule),
                                    this
                                )
                            )
                    }
                "product" -> {
                    gson.fromJson(
                        jsonWrapper.element,
                        HpGoodsBean::class.java
                    ).run {
                        // Works like the shop module but takes only the "product" link data, which
                        // is null when absent.
                        requireView().findViewById<LinearLayout>(R.id.llModule)
                            .addView(
                                parseGoods(
                                    requireView().findViewById(R.id.llModule),
                                    this,
                                    mHeight,
                                    getStatusBarHeight(requireActivity()),
                                    (linkArray["product"]?.run {
                                        gson.fromJson(this, GoodsBean::class.java)
                                    })
                                )
                            )
                    }
                }

                "activity" ->
                    gson.fromJson(
                        jsonWrapper.element,
                        HpActivityBean::class.java
                    ).run {
                        requireView().findViewById<LinearLayout>(R.id.llModule)
                            .addView(
                                parseActivity(
                                    requireView().findViewById(R.id.llModule),
                                    this,
                                    object : HpModuleParser.OnCountDownCall {
                                        override fun onFinish() {
                                            // the ended activity is replaced: the page is fetched again
                                            requestModule()
                                        }
                                    }
                                )
                            )
                    }
                "pintuan" ->
                    gson.fromJson(
                        jsonWrapper.element,
                        HpGroupBuyBean::class.java
                    ).run {
                        requireView().findViewById<LinearLayout>(R.id.llModule)
                            .addView(
                                parseGroupBuy(
                                    requireView().findViewById(R.id.llModule),
                                    this
                                )
                            )
                    }
                "qiang" ->
                    gson.fromJson(
                        jsonWrapper.element,
                        HpRushBuyBean::class.java
                    ).run {
                        requireView().findViewById<LinearLayout>(R.id.llModule)
                            .addView(
                                parseRushBuy(
                                    requireView().findViewById(R.id.llModule),
                                    this
                                )
                            )
                    }
                "tuijian" ->
                    gson.fromJson(
                        jsonWrapper.element,
                        HpRecommendBean::class.java
                    ).run {
                        requireView().findViewById<LinearLayout>(R.id.llModule)
                            .addView(
                                parseRecommend(
                                    requireView().findViewById(R.id.llModule),
                                    this
                                )
                            )
                    }

                "cate" -> gson.fromJson(
                    jsonWrapper.element,
                    HpCategoryBean::class.java
                ).run {
                    requireView().findViewById<LinearLayout>(R.id.llModule)
                        .addView(
                            parseCategory(
                                requireView().findViewById(R.id.llModule),
                                this
                            )
                        )
                }
                "barrage" -> {
                    gson.fromJson(
                        jsonWrapper.element,
                        HpBarrageBean::class.java
                    ).run {
                        // Barrage entries come from the link map, not from the module element,
                        // whose bean only carries settings such as show_face. Without a "barrage"
                        // link, items is null, so configBarrage shows no entries but still starts
                        // the timer.
                        val barrageItems = (linkArray["barrage"])?.run {
                            gson.fromJson<BaseItems<HpBarrageItemBean.ItemsBean>>(
                                this,
                                object : TypeToken<BaseItems<HpBarrageItemBean.ItemsBean>>() {}.type
                            )
                        }
                        configBarrage(this, barrageItems?.items)
                    }
                }
                "waimai_product" ->
                    gson.fromJson(
                        jsonWrapper.element,
                        HpRecommendProduct::class.java
                    ).run {
                        requireView().findViewById<LinearLayout>(R.id.llModule)
                            .addView(
                                parseRecommendProduct(
                                    requireView().findViewById(R.id.llModule),
                                    this
                                )
                            )
                    }
                "waimai_shop" ->
                    gson.fromJson(
                        jsonWrapper.element,
                        HpRecommendShop::class.java
                    ).run {
                        // The bean is kept in recommendShop because inside the following run
                        // block, this refers to the container.
                        val recommendShop = this
                        requireView().findViewById<ViewGroup>(R.id.llModule).run {
                            parseRecommendShop(this, recommendShop)
                        }.apply {
                            (this as? RecyclerView)?.adapter?.let {
                                updateListListeners.add(object : UpdateListListener {
                                    override fun onUpdateList() {
                                        it.notifyDataSetChanged()
                                    }
                                })
                            }
                        }.let {
                            requireView().findViewById<LinearLayout>(R.id.llModule)
                                .addView(it)
                        }
                    }
            }
        }

    }


    /**
     * Colours arrive without the leading '#', so "FF6600" becomes "#FF6600" before
     * Color.parseColor, which throws IllegalArgumentException on a malformed value. When an image
     * URL is also set, the loaded bitmap replaces the colour once Glide delivers it.
     */
    private fun configBackground(hpBackgroundBean: HpBackgroundBean) {
        if (!TextUtils.isEmpty(hpBackgroundBean.background_color)) {
            requireView().findViewById<FrameLayout>(R.id.fmContent).setBackgroundColor(
                Color.parseColor("#${hpBackgroundBean.background_color}")
            )
        }
        if (!TextUtils.isEmpty(hpBackgroundBean.background)) {
            val target = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val d = BitmapDrawable(resources, resource)
                    requireView().findViewById<FrameLayout>(R.id.fmContent)
                        .background = d
                }
            }
            // Glide.with(this) ties the load to the fragment's lifecycle.
            Glide.with(this)
                .asBitmap()
                .load(hpBackgroundBean.background)
                .into(target)
        }
    }


    /**
     * Applies the header module to the fixed title bar: bar colour, either the search box or the
     * plain page title, the back and share buttons, and the title text. Flags are strings compared
     * with "1", so any other value, including null, takes the hidden branch.
     */
    private fun configSearchBar(config: MallSearchConfigBean) {
        // 44dp converted to pixels; for example, at density 3.0, mHeight becomes 132.
        mHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            44f,
            this.resources.displayMetrics
        ).toInt()
        if (!TextUtils.isEmpty(config.background_color)) {
            requireView().findViewById<FrameLayout>(R.id.fl_title)
                .setBackgroundColor(Color.parseColor("#${config.background_color}"))
        }

        config.search.run {
            if ("1" == this.box) {
                requireView().findViewById<RelativeLayout>(R.id.rlSearchBox)
                    .visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvPageTitle)
                    .visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvTitle).text = this.title
                // The search type is stored in the title's tag as well as being read by the click
                // listener below.
                requireView().findViewById<TextView>(R.id.tvTitle).tag = this.type

                requireView().findViewById<RelativeLayout>(R.id.rlSearchBox)
                    .setOnClickListener {
                        // Only the "waimai" and "mall" types open a search screen. With any other
                        // type, tapping the box does nothing.
                        if ("waimai" == this.type) {
                            Intent().apply {
                                setClass(requireContext(), NewSearchActivity::class.java)
                            }.run {
                                startActivity(this)
                            }
                        } else if ("mall" == this.type) {
                            Intent().apply {
                                setClass(requireContext(), MallSearchActivity::class.java)
                            }.run {
                                startActivity(this)
                            }
                        }
                    }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlSearchBox)
                    .visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvPageTitle)
                    .visibility = View.VISIBLE
                // If a later header module turns the box off, this also drops a listener set by an
                // earlier one.
                requireView().findViewById<RelativeLayout>(R.id.rlSearchBox)
                    .setOnClickListener(null)
            }
        }
        config.back.run {
            if ("1" == this.button) {
                requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
                // The back icon image is loaded from the config's photo.
                Utils.LoadStrPicture(
                    requireContext(),
                    this.photo, requireView().findViewById(R.id.ivBack)
                )
            } else {
                requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
            }
        }
        config.share.run {
            if ("1" == this.button) {
                requireView().findViewById<ImageView>(R.id.ivShare).visibility = View.VISIBLE
                Utils.LoadStrPicture(requireContext(), this.photo, requireView().findViewById(R.id.ivShare))
                // Tapping share opens a dialog filled from this ShareBean.
                requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener{
                    doShare(this)
                }
            } else {
                requireView().findViewById<ImageView>(R.id.ivShare).visibility = View.GONE
            }
        }
        config.title.run {
            requireView().findViewById<TextView>(R.id.tvPageTitle).setTextColor(this.color.toColor())
            requireView().findViewById<TextView>(R.id.tvPageTitle).text = this.name
        }
    }

    /**
     * Fills a ShareItem from the config. The banner URL is used as the logo, or the launcher icon
     * when banner is null; the title comes from the app_name string, info becomes the description
     * and link becomes the url. requireContext is cast to Activity, so the dialog needs the
     * fragment attached to an activity.
     */
    private fun doShare(shareBean:MallSearchConfigBean.ShareBean) {
        val shareItem = ShareItem()
        if (shareBean.banner != null) {
            shareItem.logo = shareBean.banner
        } else {
            shareItem.setREImageRocs(R.mipmap.ic_launcher)
        }
        shareItem.title = this.getString(org.litepal.R.string.app_name)
        shareItem.description = shareBean.info
        shareItem.url = shareBean.link
        val dialog = ShareDialog(requireContext() as Activity)
        dialog.setItem(shareItem)
        dialog.show()
    }


    /**
     * A show_face of "1" shows the avatar ImageView, and any other value hides it. Initial entries
     * are shown immediately when present, then the timer starts and fetches fresh entries about
     * every 60 seconds.
     */
    private fun configBarrage(barrageBean: HpBarrageBean, items: List<HpBarrageItemBean.ItemsBean>?) {
        requireView().findViewById<ImageView>(R.id.ivLogo)
            .visibility = if ("1" == barrageBean.show_face) View.VISIBLE else View.GONE

        items?.let {
            showBarrage(items)
        }
        mBarrageTimer.start()
    }


    /**
     * A 60-second countdown whose ticks do nothing. onFinish restarts this same instance before
     * sending the request, so requests repeat each minute until cancel() in onDestroyView.
     */
    inner class RequestBarrageTimer : CountDownTimer(60*1000, 1000) {
        override fun onFinish() {
            mBarrageTimer.start()
            requestBarrage()
        }

        override fun onTick(millisUntilFinished: Long) {
        }

    }

    /**
     * Posts an empty body to mall/index/getBarrage, parses the reply on the IO thread into
     * BaseResponse<HpBarrageItemBean>, and shows its items on the main thread. If data is null or
     * of another type, the cast throws inside the success handler. RxJava then passes that
     * exception to the error handler, which logs it.
     */
    private fun requestBarrage() {
        HttpUtils.postWithObserver("mall/index/getBarrage", "")
            .map {
                Gson().fromJson<BaseResponse<HpBarrageItemBean>>(
                    it,
                    object : TypeToken<BaseResponse<HpBarrageItemBean>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                 (it.data as HpBarrageItemBean).run {
                     showBarrage(this.items)
                 }
            }, {
                   Log.e("error", it.message.toString())
            })
    }

    /**
     * Makes the barrage strip visible when the list has entries. Then, for each index in order, it
     * loads the photo into ivLogo, sets the text, and starts a show animator plus a hide animator
     * delayed by 4000 ms, both targeting lyBarrage. Observable.range emits every index
     * synchronously within this call, so with three entries the image and text left showing are
     * the third entry's. An empty list emits nothing and leaves the strip's visibility unchanged.
     */
    private fun showBarrage(
        list: List<HpBarrageItemBean.ItemsBean>
    ) {
        if(list?.isNotEmpty() == true) {
            requireView().findViewById<View>(R.id.lyBarrage).visibility = View.VISIBLE
        }
        Observable.range(0, list.size)
            .subscribe {
                Glide.with(requireContext())
                    .asBitmap()
                    .load(list[it].photo)
                    .into(requireView().findViewById(R.id.ivLogo))
                requireView().findViewById<TextView>(R.id.tvBarrage)
                    .text = "${list[it].title} ${list[it].format_time}下了单›"
                AnimatorInflater.loadAnimator(requireContext(), R.animator.anim_obj_barrage_show).apply {
                    this.setTarget(requireView().findViewById<View>(R.id.lyBarrage))
                }.start()
                AnimatorInflater.loadAnimator(requireContext(), R.animator.anim_obj_barrage_hide).apply {
                    setStartDelay(4000L)
                    this.setTarget(requireView().findViewById<View>(R.id.lyBarrage))
                }.start()
            }
    }


}
