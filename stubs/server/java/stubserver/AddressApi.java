package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The area tree and a user's addresses: app/area/all and app/person/my/user/insertAddress,
 * editAddress, getAddressList. A user's first address is their default; making another the default
 * takes it from the old one.
 */
final class AddressApi {
    private final Accounts accounts;

    private AddressApi(Store store) {
        this.accounts = store.part(Accounts.class);
    }

    static void register(Map<String, Handler> routes, Store store) {
        final AddressApi api = new AddressApi(store);
        routes.put("app/area/all", new Handler() {
            public Object handle(Req req) {
                // -> data [{areaId, areaName, child: [{areaId, areaName, child: [{areaId, areaName}]}]}]
                return api.accounts.areas;
            }
        });
        routes.put("app/person/my/user/insertAddress", new Handler() {
            public Object handle(Req req) throws ApiError {
                Accounts.Address a = new Accounts.Address();
                a.userId = req.user.userId;
                api.fill(a, req);
                a.addressId = api.accounts.newId();
                api.accounts.addresses.add(a);
                api.setDefault(a, "1".equals(req.param("defaultAddress")) || api.accounts.defaultAddress(a.userId) == null);
                return null;
            }
        });
        routes.put("app/person/my/user/editAddress", new Handler() {
            public Object handle(Req req) throws ApiError {
                String addressId = req.required("addressId");
                Accounts.Address a = null;
                for (Accounts.Address each : api.accounts.addresses) {
                    if (each.addressId.equals(addressId) && each.userId.equals(req.user.userId)) {
                        a = each;
                    }
                }
                if (a == null) {
                    throw ApiError.bad("地址不存在");
                }
                api.fill(a, req);
                api.setDefault(a, "1".equals(req.param("defaultAddress")));
                return null;
            }
        });
        routes.put("app/person/my/user/getAddressList", new Handler() {
            public Object handle(Req req) {
                // -> data [{addressId, userName, mobile, areaName, addressInfo, defaultAddress}],
                // the default first, then newest first
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int i = api.accounts.addresses.size() - 1; i >= 0; i--) {
                    Accounts.Address a = api.accounts.addresses.get(i);
                    if (a.userId.equals(req.user.userId)) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("addressId", a.addressId);
                        m.put("userName", a.userName);
                        m.put("mobile", a.mobile);
                        m.put("areaName", a.areaName);
                        m.put("addressInfo", a.addressInfo);
                        m.put("defaultAddress", a.isDefault);
                        list.add("1".equals(a.isDefault) ? 0 : list.size(), m);
                    }
                }
                return list;
            }
        });
    }

    /**
     * userName, mobile, areaName, proId, cityId, areaId, addressInfo: the ids name a province, a
     * city in it and a district in that (a city without districts sends none); on an edit, empty
     * ids keep the area already chosen.
     */
    private void fill(Accounts.Address a, Req req) throws ApiError {
        String userName = req.required("userName");
        String mobile = req.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw ApiError.bad("手机号不正确");
        }
        String areaName = req.required("areaName");
        String addressInfo = req.required("addressInfo");
        String proId = req.param("proId");
        if (!AccountApi.isEmpty(proId) || a.proId == null) {
            Accounts.Area pro = child(accounts.areas, proId);
            Accounts.Area city = pro == null ? null : child(pro.child, req.param("cityId"));
            if (city == null) {
                throw ApiError.bad("请选择所在地区");
            }
            String areaId = req.param("areaId");
            if (!city.child.isEmpty() && child(city.child, areaId) == null) {
                throw ApiError.bad("请选择所在区县");
            }
            a.proId = proId;
            a.cityId = req.param("cityId");
            a.areaId = city.child.isEmpty() ? "" : areaId;
        }
        a.userName = userName;
        a.mobile = mobile;
        a.areaName = areaName;
        a.addressInfo = addressInfo;
    }

    private static Accounts.Area child(List<Accounts.Area> areas, String areaId) {
        for (Accounts.Area each : areas) {
            if (String.valueOf(each.areaId).equals(areaId)) {
                return each;
            }
        }
        return null;
    }

    private void setDefault(Accounts.Address a, boolean isDefault) {
        if (isDefault) {
            for (Accounts.Address each : accounts.addresses) {
                if (each.userId.equals(a.userId)) {
                    each.isDefault = "0";
                }
            }
        }
        a.isDefault = isDefault ? "1" : "0";
    }
}
