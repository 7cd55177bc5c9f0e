package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads: app/file/upload and app/file/batch/upload take multipart "file" parts (and fileType
 * image or video) from a signed-in user, keep the bytes in memory and serve each back at
 * files/ID.EXT with the type it came with.
 */
final class FileApi {
    private final Store store;
    private final Accounts accounts;
    private final Map<String, Handler> routes;

    private FileApi(Store store, Map<String, Handler> routes) {
        this.store = store;
        this.accounts = store.part(Accounts.class);
        this.routes = routes;
    }

    static void register(Map<String, Handler> routes, Store store) {
        final FileApi api = new FileApi(store, routes);
        routes.put("app/file/upload", new Handler() {
            public Object handle(Req req) throws ApiError {
                // file, fileType -> data {fileId, fileName, fileUrl, status}
                AccountApi.signedIn(api.store, req);
                String fileType = checkType(req);
                if (req.files.size() != 1) {
                    throw ApiError.bad("请上传一个文件");
                }
                Accounts.StoredFile f = api.keep(req.files.get(0), fileType);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("fileId", f.fileId);
                data.put("fileName", f.fileName);
                data.put("fileUrl", req.base + "files/" + f.name);
                data.put("status", "done");
                return data;
            }
        });
        routes.put("app/file/batch/upload", new Handler() {
            public Object handle(Req req) throws ApiError {
                // file (one or more), fileType -> data {fileUrls: the URLs joined by ","}
                AccountApi.signedIn(api.store, req);
                String fileType = checkType(req);
                if (req.files.isEmpty()) {
                    throw ApiError.bad("请上传文件");
                }
                StringBuilder urls = new StringBuilder();
                for (Req.Part part : req.files) {
                    Accounts.StoredFile f = api.keep(part, fileType);
                    urls.append(urls.length() > 0 ? "," : "").append(req.base).append("files/").append(f.name);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("fileUrls", urls.toString());
                return data;
            }
        });
    }

    private static String checkType(Req req) throws ApiError {
        String fileType = req.required("fileType");
        if (!"image".equals(fileType) && !"video".equals(fileType)) {
            throw ApiError.bad("不支持的文件类型: " + fileType);
        }
        return fileType;
    }

    /** Stores a part and adds the route that serves it. */
    private Accounts.StoredFile keep(Req.Part part, String fileType) throws ApiError {
        if (part.bytes.length == 0) {
            throw ApiError.bad("文件为空: " + part.fileName);
        }
        String type = part.contentType;
        if (!type.startsWith(fileType + "/")) {
            // the client could not tell the type from the name: go by what was declared
            type = "image".equals(fileType) ? "image/png" : "video/mp4";
        }
        int dot = part.fileName.lastIndexOf('.');
        String ext = dot >= 0 ? part.fileName.substring(dot).toLowerCase() : "";
        String id = accounts.newId();
        final Accounts.StoredFile f = new Accounts.StoredFile(id, part.fileName, id + ext, type, part.bytes);
        accounts.files.put(f.name, f);
        routes.put("files/" + f.name, new Handler() {
            public Object handle(Req req) {
                return new StubServer.Bytes(f.contentType, f.bytes);
            }
        });
        return f;
    }
}
