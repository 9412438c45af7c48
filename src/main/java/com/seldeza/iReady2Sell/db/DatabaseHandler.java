/*
 * Keeps a local SQLite store for a shop app: catalogue data (categories, products, promotions,
 * locations, branches), plus the user's cart, a second temporary cart, orders, delivery addresses,
 * notifications and key/value settings. A single instance is created by initializeInstance and
 * reached through getInstance. On first use it copies a prebuilt database out of the app assets,
 * and it then hands every query one shared read-write connection from openDataBase. Text written
 * through string-built SQL passes through encode and is read back through decode, so apostrophes
 * round-trip. Product and category reads filter by the location and branch ids held in
 * GeneralSettings, and bulk methods taking an IhttpService report results through its onResponse
 * callback with a null first argument.
 */
package com.seldeza.iReady2Sell.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.seldeza.iReady2Sell.model.Address;
import com.seldeza.iReady2Sell.model.Branch;
import com.seldeza.iReady2Sell.model.Category;
import com.seldeza.iReady2Sell.model.Image;
import com.seldeza.iReady2Sell.model.Location;
import com.seldeza.iReady2Sell.model.Notification;
import com.seldeza.iReady2Sell.model.Order;
import com.seldeza.iReady2Sell.model.Product;
import com.seldeza.iReady2Sell.model.Purchase;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.star.interfaces.IhttpService;
import com.star.utils.StarUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends SQLiteOpenHelper mainly for getReadableDatabase, which creates the empty file that the
 * asset copy then overwrites; the queries themselves all run on the connection returned by
 * openDataBase.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	 
 
    // Database Version
    private static final int DB_VERSION = 1;
 
    // Database Name
    private static final String DB_NAME = "data.sqlite";

 

	// table name
	private final String TBL_PROMOTIONS = "tbl_promotions";
	private final String TBL_PRODUCTS = "tbl_products";
	private final String TBL_CATEGORIES = "tbl_categories";
	private final String TBL_CART = "tbl_cart";
	private final String TBL_TEMP_CART = "tbl_temp_cart";
	private final String TBL_ADDRESSE = "tbl_address";
	private final String TBL_ORDERS = "tbl_orders";
	private final String TBL_NOTIFICATIONS = "tbl_notifications";
	private final String TBL_LOCATIONS = "tbl_locations";
	private final String TBL_BRANCHES = "tbl_branches";
	
	/**
	 * Default folder of the database file. The constructor replaces it with the parent folder from
	 * Context.getDatabasePath, keeping the trailing slash because the code appends DB_NAME
	 * directly. Being static, it is shared by every path built in this class.
	 */
	private static String DB_PATH = "/data/data/com.seldeza.iReady2Sell/databases/";
	
	 
    private Context context;
    /**
     * The single instance handed out by getInstance; set once by initializeInstance and never
     * replaced afterwards.
     */
    private static DatabaseHandler instance;
    /**
     * Shared connection returned by openDataBase; it stays null until the first call opens it.
     */
    private SQLiteDatabase mDataBase;
    /**
     * Number of openDataBase calls not yet matched by closeDataBase. The connection is opened when
     * the count rises to 1 and closed when it falls back to 0.
     */
    private AtomicInteger mOpenCounter= new AtomicInteger();

 

    /**
     * Private, so the only instance comes from initializeInstance. On a fresh install
     * checkDataBase finds no file, the helper then creates an empty one, and copyDataBase replaces
     * its contents with the bundled asset.
     */
    private DatabaseHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Must run before checkDataBase and copyDataBase, because both build their file path from
        // DB_PATH.
        DB_PATH=context.getDatabasePath(DB_NAME).getParent() + "/";
       this.context = context;
       
    	boolean dbExist = checkDataBase();
 
    	if(!dbExist){                                                            
    	    //By calling this method an empty database will be created into the default system path
          this.getReadableDatabase();
	       try {
	          // Overwrites the empty file that getReadableDatabase has just created with the
	          // prebuilt database from the assets.
	          copyDataBase();
	    } catch (Exception e) {
	        throw new Error ("Error copying database.");
	    	}
    	}
      
    }
    
    // The database is shipped prebuilt in the assets, so no tables are created here
    @Override
    public void onCreate(SQLiteDatabase db) {		
 

    }
 
    // Upgrading Database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
    /**
     * Reports whether the file at DB_PATH + DB_NAME opens read-write. When the open throws
     * SQLiteException, a copy from the assets is tried at once. The result is still false in that
     * case, so the constructor goes on to create the file and copy again.
     */
    private boolean checkDataBase(){
    	 
    	  SQLiteDatabase checkDB = null;
    	 
    	  try{
    	     String myPath = DB_PATH + DB_NAME;
    	     checkDB = SQLiteDatabase.openDatabase(myPath, null,   SQLiteDatabase.OPEN_READWRITE);
    	 
    	  }catch(SQLiteException e){
    		  copyDataBase();
    		  StarUtils.println("DataBase Can not be found, So that new DataBase will be placed");
    	  }
    	 
    	  if(checkDB != null){
    	 
    	     // The probe connection is closed straight away; only whether it could be opened
    	     // matters.
    	     checkDB.close();
    	 
    	  }
    	 
    	  return checkDB != null ? true : false;
    	}

 
    	  /**
    	   * Streams the asset named DB_NAME byte for byte into DB_PATH + DB_NAME, replacing any
    	   * file already there. Any exception is printed and swallowed.
    	   */
    	  private boolean copyDataBase(){
    	 
    	  
    	  	 try {

    	      //Open your local db as the input stream
    	      InputStream myInput = context.getAssets().open(DB_NAME);
    	 
    	      // Path to the just created empty db
    	      String outFileName = DB_PATH + DB_NAME;
    	 
    	      //Open the empty db as the output stream
    	      OutputStream myOutput = new FileOutputStream(outFileName);
    	 
    	      //transfer bytes from the inputfile to the outputfile
    	      byte[] buffer = new byte[1024];
    	      int length;
    	      // read returns -1 at the end of the stream, which ends the loop. Each pass writes
    	      // only the length bytes actually read, so a partly filled final 1024-byte buffer
    	      // adds no stale bytes.
    	      while ((length = myInput.read(buffer))>0){
    	        myOutput.write(buffer, 0, length);
    	      }
    	 
    	      //Close the streams
    	      myOutput.flush();
    	      myOutput.close();
    	      myInput.close();
    	      StarUtils.println("DataBase copy done.");	
    	    }catch (FileNotFoundException e) {
    	      e.printStackTrace();
    	    } catch (Exception e) {
    	      e.printStackTrace();
    	    }
    	    

    	  	  return true;
    	  
    	  }

	/**
	 * Rewrites col_value of the tbl_settings row whose col_key equals key, with both values bound
	 * rather than concatenated. A key with no row changes nothing and still yields true; false
	 * comes only when execSQL throws.
	 */
	public boolean updateSettingValue(String key, String value) {

		try {
			String selectOptionQuery = "UPDATE " + "tbl_settings" + " set "
					+ "col_value" + " = ? " + "WHERE "
					+ "col_key" + " = ?";
			getInstance().openDataBase()
					.execSQL(selectOptionQuery, new Object[] { String.valueOf(value), String.valueOf(key) });
			return true;
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Returns the value at column index 2 of the first tbl_settings row matching key. Gives the
	 * text DEFAULT when no row matches and null when the query throws, so callers must tell these
	 * apart from real values.
	 */
	public String getValueAgainstKey (String key)
	{	
		String value = "DEFAULT";
		try{
			String query = "select * from " + "tbl_settings" + " where " + "col_key" + " = ?";
			Cursor cursor = getInstance().openDataBase().rawQuery(query, new String[] { String.valueOf(key) });
			if (cursor.moveToNext()) {
				value = cursor.getString(2);
			} else {
				StarUtils.println("Key not found" + key);
			}
			cursor.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			value = null;
		}
		return value;
	}
	
	/**
	 * Inserts one category row, with every text field passed through encode and the featured flag
	 * stored as the text 1 or 0. A SQLiteConstraintException or other SQLException is printed, and
	 * that row is not stored.
	 */
	public boolean addCategory(Category category) {
		try {
			String isFearured = "0";
			if (category.isFeaturedProducts())
				isFearured = "1";
			// Values are spliced into the SQL inside single quotes, so each goes through encode
			// first; an apostrophe in a name would otherwise end the literal. A null getter result
			// is written as the text null.
			String selectOptionQuery = "INSERT INTO " + TBL_CATEGORIES + "(" + "catId"
					+ "," + "name" + "," + "productURL" + "," + "thumbURL" + "," + "imageURL" + ","
					+ "hasFeaturedProducts" + "," + "shortDescription" + ","
					+ "businessAppId" + "," + "imageId" + "," + "productCount"
					+ ") VALUES ('"
					+ encode(category.getId())
					+ "','"
					+ encode(category.getName())
					+ "','"
					+ encode(category.getProductsUrl())
					+ "','"
					+ encode(category.getThumbUrl())
					+ "','"
					+ encode(category.getImgUrl())
					+ "','"
					+ isFearured
					+ "','"
					+ encode(category.getShortDescription())
					+ "','"
					+ encode(category.getBusinessAppId())
					+ "','"
					+ encode(category.getImageId())
					+ "','"
					+ encode(category.getProductCount()) + "')";
			getInstance().openDataBase().execSQL(selectOptionQuery);
			return true;
		} catch (SQLiteConstraintException e) {

			e.printStackTrace();
		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}

		return true;

	}

	/**
	 * Replaces the whole category table with categoryList, then passes the filtered list from
	 * getCategoryList to iservice.onResponse. An empty list leaves the stored categories in place,
	 * and the callback still fires with them.
	 */
	public boolean addCategories(final ArrayList<Category> categoryList, final IhttpService iservice) {
		
				if (categoryList.size() > 0) {
					// Delete Old Categories and Add Recent List
					String deleteQuery = "DELETE FROM " + TBL_CATEGORIES;
					getInstance().openDataBase().execSQL(deleteQuery);
					for (int i = 0; i < categoryList.size(); i++) {
						Category category = categoryList.get(i);
						addCategory(category);
					}
				}
				iservice.onResponse(null, getCategoryList());
		return true;

	}

	/**
	 * Returns the categories that have at least one product offered at the current location and
	 * branch, plus the category with catId 0, which is always included. Each matching row is then
	 * reloaded in full through getCategory.
	 */
	public ArrayList<Category> getCategoryList() {
		ArrayList<Category> categoryList = new ArrayList<Category>();
		Category category;
		String location_id=GeneralSettings.getInstanse().getLocationId();
		String branch_id=GeneralSettings.getInstanse().getBranchId();
		// Each comma-list column is wrapped in commas and matched against ,id, so an id only
		// matches a whole entry: locationId 3,12 becomes ,3,12, which matches %,12,% for id 12 but
		// not %,1,% for id 1. The CASE maps catId 0 to the number 1, which SQLite sorts before any
		// text name, so that category comes first and the rest follow by name.
		String query = "SELECT * from " + TBL_CATEGORIES + " where catId in (SELECT catId FROM "+TBL_PRODUCTS+" WHERE ','||locationId||',' Like '%,' || ? || ',%' AND ','||branchId||',' Like '%,' || ? || ',%') OR catId in (0) ORDER BY CASE(catId) WHEN 0 THEN 1 ELSE name END;";
		Cursor cursor = getInstance().openDataBase().rawQuery(query,
				new String[] { String.valueOf(location_id), String.valueOf(branch_id) });
		if (cursor.moveToFirst()) {
			do {
				
				// Column 1 holds catId. It is decoded before being used as the lookup key in
				// getCategory.
				category = getCategory(decode(cursor.getString(1)));
				categoryList.add(category);
			} while (cursor.moveToNext());
		}
		return categoryList;
	}
	/**
	 * Builds a Category from the first row whose catId equals the argument, or returns null when
	 * there is none. Column indices follow the table's stored layout; index 0 is not read.
	 */
	public Category getCategory(final String catId) {
		Category category = null;
		String query = "SELECT * FROM " + TBL_CATEGORIES + " WHERE catId"
				+ " = ?";
		Cursor cursor = getInstance().openDataBase().rawQuery(query, new String[] { String.valueOf(catId) });
		if (cursor.moveToFirst()) {			
			category = new Category();
			category.setId(decode(cursor.getString(1)));
			category.setName(decode(cursor.getString(2)));
			category.setProductsUrl(decode(cursor.getString(3)));
			category.setThumbUrl(decode(cursor.getString(4)));
			category.setImgUrl(decode(cursor.getString(5)));
			// The flag is stored as text; only the text 1 counts as true, and any other value
			// counts as false.
			boolean hasFeaturedProducts = (cursor.getString(6).equalsIgnoreCase("1") ? true
					: false);
			category.setFeaturedProducts(hasFeaturedProducts);
			category.setShortDescription(decode(cursor.getString(7)));
			category.setBusinessAppId(decode(cursor.getString(8)));
			category.setImageId(decode(cursor.getString(9)));
			category.setProductCount(decode(cursor.getString(10)));
		}
		cursor.close();
		return category;
	}

	/**
	 * Stores one product, replacing any earlier row with the same productId: the old row is
	 * deleted first, so sending a product again updates it instead of duplicating it. For a
	 * product marked deleted the method stops after the delete, which removes it from the
	 * catalogue.
	 */
	public boolean addProduct(Product product) {
		try {
			String query = "DELETE FROM " + TBL_PRODUCTS + " where productId = ?";
			getInstance().openDataBase().execSQL(query, new Object[] { String.valueOf(product.getId()) });
			System.out.println("Product Name in DataBase = " + product.getName()+" Desc = " + product.getId());
			if(product.isDeleted()){
				return true;
			}
			String isFearured = "0";
			if (product.isFeatured())
				isFearured = "1";
			String isFavorit = "0";
			if (product.isFavorit())
				isFavorit = "1";
			String isHome = "0";
			// A product is a home item only when it is also featured; a home flag on a
			// non-featured product is stored as 0.
			if (product.isHome()&& product.isFeatured())
				isHome = "1";
			String selectOptionQuery = "INSERT INTO " + TBL_PRODUCTS + "(" + "catId" + "," + "productId"
					+ "," + "productTitle" + "," + "productDescription"
					+ "," + "productIcon" + "," 
					+ "productImage" + "," + "productPrice"
					+","+ "productDiscount"
					+","+ "productQty"
					+","+ "productShortDescription"
					+","+ "productIsFeatured"
					+","+ "isHome"
					+","+ "code"
					+"," + "businessAppId"
					+","+ "imageId"
					+ ","+ "isFavorit"
					+ ","+ "locationId"
					+ ","+ "branchId"
					+ ","+ "locationName"
					+ ","+ "latitude"
					+ ","+ "longitude"
					+ ","+ "branchName"
					+ ","+ "branchCode"
					+ ","+ "updatedOn"
					+ ","+ "createdOn"
					+ ","+ "status"
					+ ","+ "currency"
					+ ") VALUES ('"
					+ encode(product.getCatId())
			        + "','" + encode(product.getId())
					+ "','" + encode(product.getName())
					+ "','" + encode(product.getDescription())
					+ "','"+ encode(product.getIconUrl())
					+ "','"+ encode(product.getImgUrl())
					+ "','" + encode(product.getProductPrice())
					+ "','" + encode(product.getProductDiscount())
					+ "','" + encode(product.getProductQty())
					+ "','" + encode(product.getShortDescription())
					+ "','" + isFearured
					+ "','" + isHome
					+ "','" + encode(product.getCode())
					+ "','" + encode(product.getBusinessAppId())
					+ "','" + encode(product.getImageId())
					+ "','" + isFavorit 
					+ "','" + encode(product.getLocationId())
					+ "','" + encode(product.getBranchId())
					+ "','" + encode(product.getLocationName())
					+ "','" + encode(product.getLatitude())
					+ "','" + encode(product.getLongitude())
					+ "','" + encode(product.getBranchName())
					+ "','" + encode(product.getBranchCode())
					+ "','" + encode(product.getUpdatedOn())
					+ "','" + encode(product.getCreatedOn())
					+ "','" + encode(product.getStatus())
					+ "','" + encode(product.getCurrency())
					+ "')";
				getInstance().openDataBase().execSQL(selectOptionQuery);
			return true;
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		}

		return true;
	}
	/**
	 * Upserts every product in productList through addProduct and leaves all other stored products
	 * alone. It then hands iservice the products of catID as filtered by getProductsByCategory, so
	 * the callback lists only those offered at the current location and branch.
	 */
	public boolean addProducts(ArrayList<Product> productList,final String catID, final IhttpService iservice) {
		Product product;	
		for (int i = 0; i < productList.size(); i++) {
			product = productList.get(i);
			addProduct(product);

		}
		iservice.onResponse(null, getProductsByCategory(catID));
		return true;

	}
	/**
	 * Loads one product by exact productId, or returns null when no row matches or reading fails.
	 * Every product list in this class collects ids and calls this method per row, so this column
	 * mapping is the one place that turns a row into a Product.
	 */
	public Product getProduct(final String productId) {
		Product product  = null;
		try{
			final Cursor cursor = getInstance().openDataBase().query(TBL_PRODUCTS, null,
				"productId" + "=?", new String[] { productId }, null,
				null, null);
			if (cursor.moveToFirst()) {
				product = new Product();
				// catId is taken as stored, without decode, unlike most of the other text fields.
				product.setCatId(cursor.getString(1));
				product.setId(decode(cursor.getString(2)));
				product.setName(decode(cursor.getString(3)));
				// Reading skips index 4 and starts the description at 5. The indices follow the
				// table's physical column order, not the column list in addProduct's INSERT, so a
				// schema change in the asset database must be mirrored here.
				product.setDescription(decode(cursor.getString(5)));
				product.setIconUrl(decode(cursor.getString(6)));
				product.setImgUrl(decode(cursor.getString(7)));
				product.setProductPrice(decode(cursor.getString(8)));
				product.setProductDiscount(decode(cursor.getString(9)));
				product.setProductQty(decode(cursor.getString(10)));
				product.setShortDescription(decode(cursor.getString(11)));		
				product.setFeatured(cursor.getString(12).equalsIgnoreCase("1") ? true
						: false);
				product.setHome(cursor.getString(13).equalsIgnoreCase("1") ? true
						: false);
				product.setCode(decode(cursor.getString(14)));
				product.setBusinessAppId(decode(cursor.getString(15)));
				product.setImageId(decode(cursor.getString(16)));
				product.setFavorit(cursor.getString(17).equalsIgnoreCase("1") ? true
						: false);
				product.setLocationId(decode(cursor.getString(18)));
				product.setBranchId(decode(cursor.getString(19)));
				product.setLocationName(decode(cursor.getString(20)));
				product.setLatitude(decode(cursor.getString(21)));
				product.setLongitude(decode(cursor.getString(22)));
				product.setBranchName(decode(cursor.getString(23)));
				product.setBranchCode(decode(cursor.getString(24)));
				product.setUpdatedOn(decode(cursor.getString(25)));
				product.setCreatedOn(decode(cursor.getString(26)));
				product.setStatus(decode(cursor.getString(27)));
				product.setCurrency(decode(cursor.getString(28)));
			}	
			cursor.close();
		}catch (Exception e) {
				e.printStackTrace();
			product = null;
		}	
		return product;
	}
	/**
	 * Lists the products of one category at the current location and branch from GeneralSettings.
	 * catId 0 is the home view: up to 5 random featured products followed by up to 20 random
	 * non-featured ones, at most 25 in all, in a new random order on every call.
	 */
	public ArrayList<Product> getProductsByCategory(final String catId)
	{
		ArrayList<Product> productList = new ArrayList<Product>();
		Product product;
		String query;
		Cursor cursor;
		String location_id=GeneralSettings.getInstanse().getLocationId();
		String branch_id=GeneralSettings.getInstanse().getBranchId();
		if(catId.equalsIgnoreCase("0"))
		{	query = "SELECT * FROM " + TBL_PRODUCTS + " WHERE  ','||locationId||',' Like '%,' || ? || ',%' AND ','||branchId||',' Like '%,' || ? || ',%' AND productIsFeatured = '1' ORDER BY Random() LIMIT 5";
			cursor = getInstance().openDataBase().rawQuery(query, new String[] { String.valueOf(location_id), String.valueOf(branch_id) });
			if (cursor.moveToFirst()) {
				do {
					product = getProduct(cursor.getString(2));
					productList.add(product);
				} while (cursor.moveToNext());
			}
			// Second home query. Its rows are appended after the featured ones, so featured
			// products always lead the list.
			query = "SELECT * FROM " + TBL_PRODUCTS
					+ " WHERE  ','||locationId||',' Like '%,' || ? || ',%' AND ','||branchId||',' Like '%,' || ? || ',%' AND productIsFeatured = '0'  ORDER BY Random() LIMIT 20";
			cursor = getInstance().openDataBase().rawQuery(query, new String[] { String.valueOf(location_id), String.valueOf(branch_id) });
			if (cursor.moveToFirst()) {
				do {	
					product = getProduct(cursor.getString(2));

					productList.add(product);
				} while (cursor.moveToNext());
			}
		}
		else
		{
			// A product's catId may itself be a comma list, so a product with catId 2,5 appears
			// under both category 2 and category 5.
			query = "SELECT * FROM " + TBL_PRODUCTS + " WHERE ','||catId||',' Like  '%,' || ? || ',%' AND ','||locationId||',' Like '%,' || ? || ',%' AND ','||branchId||',' Like '%,' || ? || ',%'";
			cursor = getInstance().openDataBase().rawQuery(query, new String[] { catId, String.valueOf(location_id), String.valueOf(branch_id) });
			if (cursor.moveToFirst()) {
				do {						
					product = getProduct(cursor.getString(2));
					productList.add(product);
				} while (cursor.moveToNext());
			}
		}

		return productList;
	}
	
	
	/**
	 * Prefix search on stored product titles within the current location and branch. The title Tea
	 * becomes the pattern Tea%, which matches Teapot but not Green Tea. SQLite's LIKE ignores case
	 * for ASCII letters, and any % or _ in title acts as a wildcard.
	 */
	public ArrayList<Product> searchProducts(String title)
	{
		ArrayList<Product> productList = new ArrayList<Product>();
		Product product;
		String query;
		Cursor cursor;
		String location_id=GeneralSettings.getInstanse().getLocationId();
		String branch_id=GeneralSettings.getInstanse().getBranchId();
		query = "SELECT * FROM " + TBL_PRODUCTS + " WHERE ','||locationId||',' Like '%,' || ? || ',%' AND ','||branchId||',' Like '%,' || ? || ',%' AND "+"productTitle"+ " like ?";
					cursor = getInstance().openDataBase().rawQuery(query, new String[] { String.valueOf(location_id), String.valueOf(branch_id), title + "%" });
					if (cursor.moveToFirst()) {
						do {
							product = getProduct(cursor.getString(2));
							productList.add(product);
						} while (cursor.moveToNext());
					}
	
		return productList;
	}
	
	/**
	 * Returns the products of one order, one per order row. Column 3 of tbl_orders holds the
	 * product id used for the lookup.
	 */
	public ArrayList<Product> getProductsByOrderId(String orderId)
	{
		ArrayList<Product> productList = new ArrayList<Product>();
		Product product;
		String query = "SELECT * FROM " + TBL_ORDERS + " WHERE " + " order_id" + " == ?";
		Cursor cursor = getInstance().openDataBase().rawQuery(query, new String[] { String.valueOf(orderId) });
		if (cursor.moveToFirst()) {
			do {
				product = getProduct(cursor.getString(3));
				// A product that has left the catalogue since the order is not listed.
				if (product != null) {
					// Replaces the product's catalogue quantity with the quantity from this order
					// line (column 7), so the returned Product describes the line and not the
					// stock.
					product.setProductQty("" + cursor.getInt(7));
					productList.add(product);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return productList;
	}
	
	/**
	 * Appends each promotion without clearing the table first. A constraint failure on one item
	 * skips it silently, and the loop goes on with the next.
	 */
	public boolean addPromotions(ArrayList<Image> promotionList) {
		Image promotion;
		for (int i = 0; i < promotionList.size(); i++) {
			try {
				promotion = promotionList.get(i);
				String selectOptionQuery = "INSERT INTO " + TBL_PROMOTIONS
						+ "(" + "promotionId" + "," + "promotionImgUrl"
						+"," + "promotionCatId" 
						+ ") VALUES ('" + encode(promotion.getId()) + "','"
						+ encode(promotion.getUrl())+"','" 
						+encode(promotion.getExtraInfo()) + "')";
				getInstance().openDataBase().execSQL(selectOptionQuery);
			} catch (SQLiteConstraintException e) {
				continue;
			} catch (android.database.SQLException e) {

				e.printStackTrace();
			}
		}
		return true;

	}

	/**
	 * Returns every stored promotion in table order. Column 2 is read into extraInfo and column 3
	 * into url, following the table's stored layout.
	 */
	public ArrayList<Image> getPromotions(final String catId) {
		ArrayList<Image> promotionList = new ArrayList<Image>();
		Image p;
		String selectQuery = "SELECT * FROM " + TBL_PROMOTIONS;
		Cursor c = getInstance().openDataBase().rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				p = new Image();
				p.setId(decode(c.getString(1)));
				p.setUrl(decode(c.getString(3)));
				p.setExtraInfo(decode(c.getString(2)));
				promotionList.add(p);

			} while (c.moveToNext());
		}
		return promotionList;
	}
	/**
	 * Returns one Order per distinct order_id. For columns outside the GROUP BY, SQLite takes the
	 * values from one row of that order, so the single product id and quantity on the Order
	 * describe just one line. The full product list comes from getProductsByOrderId.
	 */
	public ArrayList<Order> getOrders() {
		ArrayList<Order> orderList = new ArrayList<Order>();
		Order order;
		String selectQuery = "SELECT * FROM " + TBL_ORDERS + " group by " + "order_id";
		Cursor c = getInstance().openDataBase().rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				order = new Order();
				order.setOrderId(decode(c.getString(1)));
				order.setOrderDate(decode(c.getString(2)));
				order.setOrderProductId(decode(c.getString(3)));
				order.setOrderProductCatId(decode(c.getString(4)));
				order.setOrderStatus(decode(c.getString(5)));
				// Column 6 holds the address serial. The address is looked up afresh, so it
				// reflects later edits and is null if that address no longer exists.
				order.setAddress(getAddress(c.getString(6)));
				order.setOrderProductQty(c.getInt(7));
				order.setProducts(getProductsByOrderId(order.getOrderId()));
				orderList.add(order);
			} while (c.moveToNext());
		}
		return orderList;
	}

	/**
	 * Writes one order line. An order with several products is stored as several rows sharing
	 * order_id, which getOrders groups back together. The int quantity is placed straight into the
	 * SQL; the other values are bound, and id, date and product id are encoded.
	 */
	public boolean addOdrer(Order order) {
		try {
			String selectOptionQuery = "INSERT INTO " + TBL_ORDERS + "("
					+ "order_id" + "," + "order_date" + ","
					+ "order_product_id" + "," + "order_product_cat_id" + ","
					+ "order_status" + "," + "order_address_id" + ","
					+ "order_product_qty" + ") VALUES (?,?,?,?,?,?,"
					+ order.getOrderProductQty() + ")";
			getInstance().openDataBase().execSQL(selectOptionQuery, new Object[] {
					String.valueOf(encode(order.getOrderId())),
					String.valueOf(encode(order.getOrderDate())),
					String.valueOf(encode(order.getOrderProductId())),
					String.valueOf(order.getOrderProductCatId()),
					String.valueOf(order.getOrderStatus()),
					String.valueOf(order.getOrderAddressId()) });
			return true;
		} catch (SQLiteConstraintException e) {

		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Deletes every line of the order, not just one of its products.
	 */
	public boolean removeOrder(String order_id) {
		try {
			String selectOptionQuery = "DELETE FROM " + TBL_ORDERS
					+ " where order_id = ?";
			getInstance().openDataBase().execSQL(selectOptionQuery, new Object[] { String.valueOf(order_id) });
			return true;
		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Adds one cart row per call rather than updating an existing row. A product's quantity in the
	 * cart is the sum over its rows (see getProductQtyById), and the int quantity goes into the
	 * SQL as a number.
	 */
	public boolean addToCart(Purchase product) {
		try {
			String selectOptionQuery = "INSERT INTO " + TBL_CART + "("
					+ "cart_id" + "," + "category_id" + ","
					+ "product_id" + "," + "product_qty" + ") VALUES ('" + encode(product.getId()) + "','"
					+ encode(product.getCatId()) + "','"
					+ encode(product.getProductId()) + "',"
					+ product.getProductQty() + ")";
			getInstance().openDataBase().execSQL(selectOptionQuery);
			return true;
		} catch (SQLiteConstraintException e) {

		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}

	public boolean removeFromCart(String product_id) {
		try {
			// Removes only the newest row for product_id, the one with the highest serial, so each
			// call undoes one addToCart. Three adds of quantity 1 give a total of 3, and one
			// removal leaves 2.
			String selectOptionQuery = "DELETE FROM " + TBL_CART
					+ " where serial = (SELECT max(serial) FROM " + TBL_CART + " where product_id = ?)";
			getInstance().openDataBase().execSQL(selectOptionQuery, new Object[] { String.valueOf(product_id) });
			return true;
		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}
	public boolean clearCart() {
		try {
			String selectOptionQuery = "DELETE FROM " + TBL_CART;
			getInstance().openDataBase().execSQL(selectOptionQuery);
			return true;
		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Builds one Purchase per distinct product in the cart. The ids come from one row of each
	 * group, while the quantity is recomputed as the sum over all of that product's rows. The
	 * Product is loaded fresh and is null if it is no longer stored.
	 */
	public ArrayList<Purchase> getCartProducts() {
		ArrayList<Purchase> purchaseList = new ArrayList<Purchase>();
		Purchase purchase;
		String selectQuery = "SELECT * FROM " + TBL_CART + " group by " + "product_id";
		Cursor c = getInstance().openDataBase().rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				purchase = new Purchase();
				purchase.setId(decode(c.getString(1)));
				purchase.setCatId(decode(c.getString(2)));
				purchase.setProductId(decode(c.getString(3)));
				purchase.setProductQty(getProductQtyById(purchase.getProductId()));
				purchase.setProduct(getProduct(purchase.getProductId()));
				purchaseList.add(purchase);
			} while (c.moveToNext());
		}
		return purchaseList;
	}

	/**
	 * Sums product_qty over all cart rows of one product; -1 comes back only when the query
	 * throws.
	 */
	public int getProductQtyById(final String productId) {
		int qty = -1;
		try {
			Cursor cursor = getInstance()
					.openDataBase()
					.rawQuery(
							"select sum(product_qty)  from tbl_cart where product_Id = ?",
							new String[] { String.valueOf(productId) });
			cursor.moveToFirst();			
			qty = cursor.getInt(0);
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		}
		return qty;
	}
	
	/**
	 * Counts distinct products in the cart, not units. The GROUP BY yields one row per product_id
	 * and getCount returns the number of rows, so 3 units of A and 1 of B give 2.
	 */
	public int getProductQtyInCart() {
		int count = -1;
		try {
			Cursor cursor = getInstance()
					.openDataBase()
					.rawQuery(
							"select count(product_id) from tbl_cart group by product_id;", null);
			cursor.moveToFirst();			
			count = cursor.getCount();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * Inserts a new address with all text fields encoded. serial is not supplied here;
	 * getAddresses later reads it from column 0 as the address id.
	 */
	public boolean addAddress(Address address) {
		try {
			String selectOptionQuery = "INSERT INTO " + TBL_ADDRESSE + "("
					+ "title" + "," + "street_one" + ","
					+ "street_two" + "," + "city" + ","
					+ "country" + "," + "postal_code" + ","
					+ "phone_number" + ") VALUES ('" + encode(address.getTitle()) + "','"
					+ encode(address.getStreetOne()) + "','"
					+ encode(address.getStreetTwo()) + "','"
					+ encode(address.getCity()) + "','"
					+ encode(address.getCountry()) + "','"
					+ encode(address.getPostalCode()) + "','"
					+ encode(address.getPhoneNumber()) + "')";
			getInstance().openDataBase().execSQL(selectOptionQuery);
			return true;
		} catch (SQLiteConstraintException e) {

		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Rewrites every field of the address whose serial equals address.getId(), including isDefault
	 * taken from isSelected. Other rows keep their isDefault, so marking one address as default
	 * does not clear the flag on the rest, and getDefaultAddress returns the first flagged row.
	 */
	public boolean updateAddress(Address address) {
		
		try {
			try {
				String isDefault = "0";
				if (address.isSelected())
					isDefault = "1";
				String selectOptionQuery = "UPDATE " + TBL_ADDRESSE + " SET " + "title" + " = '" + encode(address.getTitle()) + "', "
						+ "street_one" + " = '" + encode(address.getStreetOne()) + "', "
						+ "street_two" + " = '" + encode(address.getStreetTwo()) + "', "
						+ "city" + " = '" + encode(address.getCity()) + "', "
						+ "country"+" = '" + encode(address.getCountry()) + "', "
						+ "postal_code" + " = '" + encode(address.getPostalCode()) + "', "
						+ "phone_number" + " = '" +encode(address.getPhoneNumber()) + "', "
						+ "isDefault" + " = '" + isDefault + "' WHERE " + "serial" + " = ?";
				getInstance().openDataBase().execSQL(selectOptionQuery, new Object[] { String.valueOf(address.getId()) });			
			
				
			} catch (SQLiteConstraintException e) {
			}
		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns all addresses in table order. Column 0 (serial) becomes the id as text, and column 8
	 * holding 1 marks the default.
	 */
	public ArrayList<Address> getAddresses() {
		ArrayList<Address> addressList = new ArrayList<Address>();
		Address address;
		String selectQuery = "SELECT * FROM " + TBL_ADDRESSE;
		Cursor c = getInstance().openDataBase().rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				address = new Address();
				address.setId(""+c.getInt(0));
				address.setTitle(decode(c.getString(1)));
				address.setStreetOne(decode(c.getString(2)));
				address.setStreetTwo(decode(c.getString(3)));
				address.setCity(decode(c.getString(4)));
				address.setCountry(decode(c.getString(5)));
				address.setPostalCode(decode(c.getString(6)));
				address.setPhoneNumber(decode(c.getString(7)));
				address.setSelected(c.getString(8).equalsIgnoreCase("1")?true:false);				
				addressList.add(address);
			} while (c.moveToNext());
		}
		return addressList;
	}

	/**
	 * Scans the addresses in table order and returns the first one flagged as default, or null
	 * when none is.
	 */
	public Address getDefaultAddress() {
		
		Address address;
		String selectQuery = "SELECT * FROM " + TBL_ADDRESSE;
		Cursor c = getInstance().openDataBase().rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				address = new Address();
				address.setId(""+c.getInt(0));
				address.setTitle(decode(c.getString(1)));
				address.setStreetOne(decode(c.getString(2)));
				address.setStreetTwo(decode(c.getString(3)));
				address.setCity(decode(c.getString(4)));
				address.setCountry(decode(c.getString(5)));
				address.setPostalCode(decode(c.getString(6)));
				address.setPhoneNumber(decode(c.getString(7)));
				address.setSelected(c.getString(8).equalsIgnoreCase("1")?true:false);				
				if(address.isSelected())
					return address;
			} while (c.moveToNext());
		}
		return null;
	}

	/**
	 * Fetches one address by its serial; returns null when no row matches.
	 */
	public Address getAddress(final String id) {
		Address address = null;
		String selectQuery = "SELECT * FROM " + TBL_ADDRESSE + " WHERE " + "serial" + " == ?";
		Cursor c = getInstance().openDataBase().rawQuery(selectQuery, new String[] { String.valueOf(id) });
		if (c.moveToFirst()) {
				address = new Address();
				address.setId(""+c.getInt(0));
				address.setTitle(decode(c.getString(1)));
				address.setStreetOne(decode(c.getString(2)));
				address.setStreetTwo(decode(c.getString(3)));
				address.setCity(decode(c.getString(4)));
				address.setCountry(decode(c.getString(5)));
				address.setPostalCode(decode(c.getString(6)));
				address.setPhoneNumber(decode(c.getString(7)));
				address.setSelected(c.getString(8).equalsIgnoreCase("1")?true:false);				
		}
		return address;
	}
	
	
	/**
	 * Reads the DB_VERSION setting as an int, so that setting must exist and hold digits. A
	 * missing key yields DEFAULT and a failed lookup yields null, and Integer.parseInt throws
	 * NumberFormatException on both.
	 */
	public int getDBVersion () {
		
		return (Integer.parseInt (getValueAgainstKey ("DB_VERSION")));
		
	}

	/**
	 * Replaces every apostrophe with the character ¤ before a value is spliced into quoted SQL, so
	 * it's is stored as it¤s. A null argument makes replaceAll throw; that is caught, so null
	 * comes back unchanged.
	 */
	public String encode(String str) {
		try {
			str = str.replaceAll("'", "¤");
		} catch (Exception e) {

		}
		return str;

	}

	/**
	 * Reverses encode by turning every ¤ read back into an apostrophe, so it¤s becomes it's. A ¤
	 * that was part of the original text is also turned into an apostrophe.
	 */
	public String decode(String str) {
		try {
			str = str.replaceAll("¤", "'");
		} catch (Exception e) {

		}
		return str;
	}
	/**
	 * Deletes every stored notification.
	 */
	public boolean clearNotifications() {
		try {
			String selectOptionQuery = "DELETE FROM " + TBL_NOTIFICATIONS;
			getInstance().openDataBase().execSQL(selectOptionQuery);
			return true;
		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Inserts one notification with all fields encoded. Both SQL exception types are printed and
	 * caught here, so a failed insert does not reach the caller.
	 */
	public boolean addNotification(Notification notification) {
		try {
			String selectOptionQuery = "INSERT INTO " + TBL_NOTIFICATIONS
					+ "(" + "id" + "," + "text" + "," + "time"
					+ "," + "date" + "," + "title"
					+ ") VALUES ('" + encode(notification.getId()) + "','"
					+ encode(notification.getText()) + "','"
					+ encode(notification.getTime()) + "','"
					+ encode(notification.getDate()) + "','"
					+ encode(notification.getTitle()) +  "')";
			getInstance().openDataBase().execSQL(selectOptionQuery);

		} catch (SQLiteConstraintException e) {

			e.printStackTrace();
		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}
	/**
	 * Adds each notification through addNotification, which handles its own failures, so one bad
	 * item does not stop the rest.
	 */
	public boolean addNotifications(ArrayList<Notification> notificationList) {
		Notification notification;
		for (int i = 0; i < notificationList.size(); i++) {
			try {
				notification = notificationList.get(i);
				addNotification(notification);

			} catch (SQLiteConstraintException e) {
				continue;
			} catch (android.database.SQLException e) {

				e.printStackTrace();
			}
		}
		return true;

	}

	/**
	 * Returns all notifications in table order, reading columns 1 to 5 as id, text, time, date and
	 * title.
	 */
	public ArrayList<Notification> getNotifications() {
		ArrayList<Notification> notificationList = new ArrayList<Notification>();
		Notification notification;
		String query = "SELECT * FROM " + TBL_NOTIFICATIONS;
		Cursor cursor = getInstance().openDataBase().rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				notification = new Notification();
				notification.setId(decode(cursor.getString(1)));
				notification.setText(decode(cursor.getString(2)));
				notification.setTime(decode(cursor.getString(3)));
				notification.setDate(decode(cursor.getString(4)));
				notification.setTitle(decode(cursor.getString(5)));
				notificationList.add(notification);
			} while (cursor.moveToNext());
		}
		return notificationList;
	}
	
	
	/**
	 * Returns the branches whose locationId equals locId exactly; unlike the product filters, this
	 * is not a comma-list match. Only name and code are decoded; id and location id are used as
	 * stored.
	 */
	public ArrayList<Branch> getBranches(final String locId) {
		ArrayList<Branch> branchList = new ArrayList<Branch>();
		Branch b;
		String query = "SELECT * FROM " + TBL_BRANCHES + " WHERE locationId" + " = ?";
		Cursor cursor = getInstance().openDataBase().rawQuery(query, new String[] { String.valueOf(locId) });
		if (cursor.moveToFirst()) {
			do {
				b = new Branch();
				b.setId(cursor.getString(1));
				b.setName(decode(cursor.getString(2)));
				b.setCode(decode(cursor.getString(3)));
				b.setLocationId(cursor.getString(4));
				branchList.add(b);
			} while (cursor.moveToNext());
		}
		return branchList;
	}

	/**
	 * Returns every stored location. Only the name is decoded, matching addLocation, which encodes
	 * only the name.
	 */
	public ArrayList<Location> getLocations() {
		ArrayList<Location> locationList = new ArrayList<Location>();
		Location location;
		String query = "SELECT * FROM " + TBL_LOCATIONS;
		Cursor cursor = getInstance().openDataBase().rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				location = new Location();
				location.setId(cursor.getString(1));
				location.setName(decode(cursor.getString(2)));
				location.setLatitude(cursor.getString(3));
				location.setLongitude(cursor.getString(4));
				locationList.add(location);
			} while (cursor.moveToNext());
		}
		return locationList;
	}
	
	
	/**
	 * Inserts one location with all four values bound. The name is still encoded so that decode on
	 * read gives it back unchanged.
	 */
	public boolean addLocation(Location location) {
		try {
			String selectOptionQuery = "INSERT INTO " + TBL_LOCATIONS + "("
					+ "id" + "," + "name" + ","
					+ "latitude" + ","
					+ "longitude" + ") VALUES (?,?,?,?)";
			getInstance().openDataBase().execSQL(selectOptionQuery, new Object[] {
					String.valueOf(location.getId()),
					String.valueOf(encode(location.getName())),
					String.valueOf(location.getLatitude()),
					String.valueOf(location.getLongitude()) });
			return true;
		} catch (SQLiteConstraintException e) {

		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Replaces the location table with locationList, then reports the stored locations through
	 * iservice. An empty list leaves the old locations in place, and the callback still receives
	 * them.
	 */
	public boolean addLocations(final ArrayList<Location> locationList, final IhttpService iservice) {
				
				if (locationList.size() > 0) {
					// Delete Old Locations and Add Recent List
					String deleteQuery = "DELETE FROM " + TBL_LOCATIONS;
					getInstance().openDataBase().execSQL(deleteQuery);
					for (int i = 0; i < locationList.size(); i++) {
						Location location = locationList.get(i);
						addLocation(location);
					}
				}
				iservice.onResponse(null, getLocations());
		return true;

	}
	
	

	/**
	 * Inserts one branch with bound values. Name and code are encoded to match the decode in
	 * getBranches.
	 */
	public boolean addBranch(Branch branch) {
		try {
			String selectOptionQuery = "INSERT INTO " + TBL_BRANCHES + "("
					+ "id" + "," + "name" + ","
					+ "code" + "," + "locationId"
					+ ") VALUES (?,?,?,?)";
			getInstance().openDataBase().execSQL(selectOptionQuery, new Object[] {
					String.valueOf(branch.getId()),
					String.valueOf(encode(branch.getName())),
					String.valueOf(encode(branch.getCode())),
					String.valueOf(branch.getLocationId()) });
			return true;
		} catch (SQLiteConstraintException e) {

		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Replaces the branch table with branchList only when the list is not empty.
	 */
	public boolean addBranches(final ArrayList<Branch> branchList, final IhttpService iservice) {
				
				if (branchList.size() > 0) {
					// Delete Old Branches and Add Recent List
					String deleteQuery = "DELETE FROM " + TBL_BRANCHES;
					getInstance().openDataBase().execSQL(deleteQuery);
					for (int i = 0; i < branchList.size(); i++) {
						Branch branch = branchList.get(i);
						addBranch(branch);
					}
				}
				// The callback receives branchList as given, not a re-read of the table. With an
				// empty list it gets an empty list, even though the older branches stay stored.
				iservice.onResponse(null, branchList);
		return true;

	}
	
	/**
	 * Follows the same row-per-add model as addToCart but writes to tbl_temp_cart, so the
	 * temporary cart and the main cart keep separate rows.
	 */
	public boolean addToTempCart(Purchase product) {
		try {
			String selectOptionQuery = "INSERT INTO " + TBL_TEMP_CART + "("
					+ "cart_id" + "," + "category_id" + ","
					+ "product_id" + "," + "product_qty" + ") VALUES ('" + encode(product.getId()) + "','"
					+ encode(product.getCatId()) + "','"
					+ encode(product.getProductId()) + "',"
					+ product.getProductQty() + ")";
			getInstance().openDataBase().execSQL(selectOptionQuery);
			return true;
		} catch (SQLiteConstraintException e) {

		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Removes the newest temp-cart row for product_id, undoing one addToTempCart.
	 */
	public boolean removeFromTempCart(String product_id) {
		try {
			String selectOptionQuery = "DELETE FROM " + TBL_TEMP_CART
					+ " where serial = (SELECT max(serial) FROM " + TBL_TEMP_CART + " where product_id = ?)";
			getInstance().openDataBase().execSQL(selectOptionQuery, new Object[] { String.valueOf(product_id) });
			return true;
		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}
	public boolean clearTempCart() {
		try {
			String selectOptionQuery = "DELETE FROM " + TBL_TEMP_CART;
			getInstance().openDataBase().execSQL(selectOptionQuery);
			return true;
		} catch (android.database.SQLException e) {

			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Builds one Purchase per distinct product in the temp cart, with quantities summed by
	 * getTempProductQtyById.
	 */
	public ArrayList<Purchase> getTempCartProducts() {
		ArrayList<Purchase> purchaseList = new ArrayList<Purchase>();
		Purchase purchase;
		String selectQuery = "SELECT * FROM " + TBL_TEMP_CART + " group by " + "product_id";
		Cursor c = getInstance().openDataBase().rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				purchase = new Purchase();
				purchase.setId(decode(c.getString(1)));
				purchase.setCatId(decode(c.getString(2)));
				purchase.setProductId(decode(c.getString(3)));
				purchase.setProductQty(getTempProductQtyById(purchase.getProductId()));
				purchase.setProduct(getProduct(purchase.getProductId()));
				purchaseList.add(purchase);
			} while (c.moveToNext());
		}
		return purchaseList;
	}

	/**
	 * Sums product_qty over the temp-cart rows of one product; -1 comes back only when the query
	 * throws.
	 */
	public int getTempProductQtyById(final String productId) {
		int qty = -1;
		try {
			Cursor cursor = getInstance()
					.openDataBase()
					.rawQuery(
							"select sum(product_qty)  from tbl_temp_cart where product_Id = ?",
							new String[] { String.valueOf(productId) });
			cursor.moveToFirst();			
			qty = cursor.getInt(0);
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		}
		return qty;
	}

	 /**
	  * Creates the single instance on the first call; later calls, even with another Context, keep
	  * the existing one. It must run before any getInstance call.
	  */
	 public static synchronized void initializeInstance(Context context) {
	        if (instance == null) {
	            instance = new DatabaseHandler (context);
	        }
	    }

	    /**
	     * Returns the shared instance and throws IllegalStateException until initializeInstance
	     * has run. Both methods synchronize on the class, so a caller never sees the instance half
	     * built.
	     */
	    public static synchronized DatabaseHandler getInstance() {
	        if (instance == null) {
	            throw new IllegalStateException (DatabaseHandler.class.getSimpleName() +
	                    " is not initialized, call initializeInstance(..) method first.");
	        }

	        return instance;
	    }

	    /**
	     * Returns the shared read-write connection, opening it only on the call that raises the
	     * counter from 0 to 1; later calls reuse mDataBase. Each call counts as one user, which
	     * closeDataBase releases.
	     */
	    public SQLiteDatabase openDataBase() {
	        if(mOpenCounter.incrementAndGet() == 1) {
	            // Opening new database
	            mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE );
	        }
	        return mDataBase;
	    }

	    /**
	     * Releases one user of the shared connection and closes it when the count returns to 0;
	     * the next openDataBase then opens a new connection.
	     */
	    public void closeDataBase() {
	        if(mOpenCounter.decrementAndGet() == 0) {
	            // Closing database
	            mDataBase.close();

	        }
	    }
}
