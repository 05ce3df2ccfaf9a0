package VelnoRen;

/*
 * Page-level access to a file store.
 */
class PagedFileAccess {
   
   private FileStore fileStore = null;
   
   public PagedFileAccess() {
   }
   
   /* Open file store. */
   public void open(DatabaseMetadata dbMetadata, String userPassword) {
      // open must be called before any other method, since fileStore starts as null.
      fileStore = new FileStore(dbMetadata, userPassword);
      
      fileStore.load();
   }
   
   /*
    * Return count of page headers.
    */
   public int getPageCount() {
      return fileStore.pages.count();
   }
   
   /*
    * Return page header with the specified number.
    */
   public PageHeader getPageHeader(int pageNumber) {
      return fileStore.pages.get(pageNumber);
   }
   
   /*
    * Writes every collection that holds at least one page of the page store.
    */
   public void writePages(PageStore pageStore, String sampleId, DatabaseMetadata dbMetadata) {
      for (int collectionIndex = 0; collectionIndex < fileStore.collections.count(); ++collectionIndex) {
         StoreCollection fileStoreCollection = fileStore.collections.get(collectionIndex);
         boolean hasStoredPage = false;
         // A collection is written if any one of its pages is in the page store.
         for (int pageIndex = 0; pageIndex < fileStoreCollection.pages.count(); ++pageIndex) {
            if (pageStore.containsPage(fileStoreCollection.pages.get(pageIndex))) {
               hasStoredPage = true;
               break;
            }
         }
         if (hasStoredPage) {
            FileStore.prepareCollection(fileStoreCollection, collectionIndex, pageStore, false, "");
            CollectionWriter writeListener = new CollectionWriter(fileStoreCollection, fileStore.pages, pageStore);
            FileStore.writeCollection(fileStoreCollection, fileStoreCollection.rootPage, sampleId, dbMetadata, writeListener);
            // Closed after each collection is written.
            writeListener.close();
         }
      }
   }
   
   /*
    * Resets the page with the specified number according to its page header.
    */
   public void resetPageFile(PageStore pageStore, int pageNumber) {
      PageHeader header = getPageHeader(pageNumber);
      
      // Only pages whose header reports them empty may be reset; others raise EngineException.
      if (header.isNotEmpty()) {
         throw new EngineException("The file is not empty:" + header.fileName);
      }
      if (!pageStore.containsPage(pageNumber)) {
         return;
      }
      pageStore.setPageState(pageNumber, header.hasContent);
      if (!header.hasContent) {
         // A header without content leaves a zero-length page.
         pageStore.writePage(pageNumber, new byte[0], 0, 0);
      }
      // Free space -1 is set on every reset page.
      pageStore.setFreeSpace(pageNumber, -1);
   }
   
   /*
    * Closes the file store.
    */
   public void close() {
      fileStore.close();
   }
   
   public void writeHeader(DatabaseMetadata dbMetadata) {
      fileStore.save(dbMetadata);
   }
}
