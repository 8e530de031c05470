/*
 * Lets the user pick an address by searching points of interest by keyword within a city through
 * the AMap PoiSearch service and listing the hits. The incoming address and city name arrive as
 * intent extras, and the address is placed in the search bar. The bar's search callback calls
 * dosearch, which starts an asynchronous query whose answer arrives in onPoiSearched. Tapping a
 * row returns that row's AndpayAddress, and the bar's right button returns one holding only the
 * typed text; both go back under the outcomeAddress extra with RESULT_OK.
 */
package me.andpay.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import me.andpay.map.R;
import me.andpay.map.adapter.AddressAdapter;
import me.andpay.map.cmview.AndpayAddressSearchBar;
import me.andpay.map.cmview.CommonDialog;
import me.andpay.map.cmview.SearchBarDoSearchCallback;
import me.andpay.map.model.AndpayAddress;

public class AndpayAddressSearchActivity extends Activity implements SearchBarDoSearchCallback,PoiSearch.OnPoiSearchListener{
	
	private AndpayAddressSearchBar andpayAddressSearchBar ;
	
	private ListView listView ;
	
	/**
	 * Extra keys: outcomeAddress carries the chosen AndpayAddress back to the caller, while
	 * incomeAddress and cityName are read from the starting intent.
	 */
	private static final String  KEY_OUTCOME="outcomeAddress";
	private static final String  KEY_INCOME="incomeAddress";
	private static final String  KEY_INCOME_CITYNAME="cityName";
	private AddressAdapter adapter ;
	
	
	
	private RelativeLayout address_listview_layout ,address_no_data_layout ;
	private PoiResult poiResult;
	private PoiSearch poiSearch;
	/**
	 * Most recent query sent; onPoiSearched compares against it so only the answer to the latest
	 * search is shown.
	 */
	private PoiSearch.Query query ;

	private String cityName ;//城市
	
	private String address ;//传入的地址
	private String keyword ;
	private CommonDialog progDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.andpay_address_search_layout);
		
		// Views must be found before listeners and data setup use them.
		findViews();
		setListeners();
		initData();
		
	}
	
	
	
	private void initData() {
		// Without extras nothing is read and the search callback is never registered on the bar.
		if(getIntent()!=null && getIntent().getExtras() !=null){
			address =  getIntent().getExtras().getString(KEY_INCOME);
			cityName = getIntent().getExtras().getString(KEY_INCOME_CITYNAME);
			andpayAddressSearchBar.setDoSearchCallback(this);
			
			// A blank incoming address leaves the list hidden and the no-data placeholder shown.
			if(address == null || address.trim().equals("")){
				address_listview_layout.setVisibility(View.GONE);
				address_no_data_layout.setVisibility(View.VISIBLE);
			}else{
				andpayAddressSearchBar.setSearchText(address);
			}
		}
		
	}

	private void findViews() {
		andpayAddressSearchBar = (AndpayAddressSearchBar) findViewById(R.id.searchbar);
		listView = (ListView) findViewById(R.id.listview);
		address_listview_layout = (RelativeLayout) findViewById(R.id.address_listview_layout);
		address_no_data_layout = (RelativeLayout) findViewById(R.id.address_no_data_layout);
	}
	
	private void setListeners() {
		
		andpayAddressSearchBar.setSearchbarLeftImgListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndpayAddressSearchActivity.this.finish();
			}
		});
		
		andpayAddressSearchBar.setSearchbarRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the typed text as the snippet, with title, city and coordinates left
				// unset.
				AndpayAddress andpayAddress = new AndpayAddress() ;
				andpayAddress.setSnippet(andpayAddressSearchBar.getSearchText().trim());
				Intent intent = new Intent();
				intent.putExtra(KEY_OUTCOME, andpayAddress);
				setResult(Activity.RESULT_OK,intent);
				AndpayAddressSearchActivity.this.finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// If no search has filled the adapter yet, the returned extra is null.
				AndpayAddress  andpayAddress = null ;
				if(adapter !=null){
					andpayAddress = (AndpayAddress) adapter.getItem(position);
				}
				Intent intent = new Intent();
				intent.putExtra(KEY_OUTCOME, andpayAddress);
				setResult(Activity.RESULT_OK,intent);
				AndpayAddressSearchActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adapter !=null){
			adapter = null ;
		}
	}

	@Override
	public void dosearch(String text) {
		// An empty string after trimming shows the placeholder instead of starting a query.
		String keyword =text.toString().trim();
		
		if(keyword == null || keyword.equals("")){
			address_listview_layout.setVisibility(View.GONE);
			address_no_data_layout.setVisibility(View.VISIBLE);
		}else{
			doSearchQuery(keyword);
		}
	}
	
	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery(String keyword) {
		query = new PoiSearch.Query(keyword, "", cityName);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
		// Only the first page of up to 20 results is requested; later pages are never fetched.
		query.setPageSize(20);
		query.setPageNum(0);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步poi查询
	}
	
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		
		// Every nonzero code ends with the placeholder shown; only code 0 with a result for the
		// current query can fill the list.
		if (rcode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A result belonging to an older query is dropped without touching the views.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					
					List<AndpayAddress> addresslist =  getAddressList(poiItems);
					
					// Emptiness is checked on poiItems; getAddressList returns null only when
					// poiItems is null, so the adapter always receives a non-null list here.
					if (poiItems != null && poiItems.size() > 0) {
						address_listview_layout.setVisibility(View.VISIBLE);
						address_no_data_layout.setVisibility(View.GONE);
						// The adapter is created on the first successful search and reused
						// afterwards, with its list replaced.
						if(adapter == null){
							adapter = new AddressAdapter(AndpayAddressSearchActivity.this,addresslist);
							listView.setAdapter(adapter);
						}else{
							adapter.updateListView(addresslist);
						}
						adapter.notifyDataSetChanged();
					}else{
						//不显示listview，显示placeholder
						address_listview_layout.setVisibility(View.GONE);
						address_no_data_layout.setVisibility(View.VISIBLE);
					}
				}
			} else{
				address_listview_layout.setVisibility(View.GONE);
				address_no_data_layout.setVisibility(View.VISIBLE);
			}
		} else if (rcode == 27) {
			address_listview_layout.setVisibility(View.GONE);
			address_no_data_layout.setVisibility(View.VISIBLE);
		} else if (rcode == 32) {
			address_listview_layout.setVisibility(View.GONE);
			address_no_data_layout.setVisibility(View.VISIBLE);
		} else {
			address_listview_layout.setVisibility(View.GONE);
			address_no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rcode) {
		
	}
	
	
	/**
	 * Copies title, province, city, ad name, snippet and latitude/longitude from each PoiItem into
	 * a new AndpayAddress in the same order; null input gives null, an empty list gives an empty
	 * list.
	 */
	private List<AndpayAddress> getAddressList(List<PoiItem> poiItems){
		if(poiItems == null){
			return  null ;
		}
		
		List<AndpayAddress> addresslist = new ArrayList<AndpayAddress>();
		for(int i =0; i < poiItems.size() ;i ++){
			AndpayAddress andpayAddress = new AndpayAddress();
			PoiItem  poi = poiItems.get(i);
			andpayAddress.setTitle(poi.getTitle());
			andpayAddress.setProvince(poi.getProvinceName());
			andpayAddress.setCity(poi.getCityName());
			andpayAddress.setAdName(poi.getAdName());
			andpayAddress.setSnippet(poi.getSnippet());
			andpayAddress.setPlaceAddressLatitude(poi.getLatLonPoint().getLatitude());
			andpayAddress.setPlaceAddressLongitude(poi.getLatLonPoint().getLongitude());
			addresslist.add(andpayAddress);
		}
		
		return   addresslist;
	}
	
	
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new CommonDialog(this, "正在搜索中...");
		progDialog.show();
	}
	
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.cancel();
		}
	}
}
