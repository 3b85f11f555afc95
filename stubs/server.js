// Stand-in for the maintenance department's web service (an .ashx handler on an IIS server that
// cannot be had here). It speaks the same wire format as WSPSAPI: an HTTP POST, form-encoded,
// with MethodName and one field per parameter; the reply is
// {"Status":"Success"|"Failure","Data":"<JSON array as text>","ErrorMessage":"..."}.
// Data lives in memory, loaded at start from a seed file; every reply is computed from that data
// and from what earlier calls stored.
//
// Usage: node stubs/server.js [port] [seed.json]   (port 0: any free port; the port is printed)
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const port = Number(process.argv[2] || 8080);
const seedFile = process.argv[3] || path.join(__dirname, 'seed.json');
const db = JSON.parse(fs.readFileSync(seedFile, 'utf8'));
db.regIds = db.regIds || {};

// Dates travel as dd/MM/yyyy[ HH:mm[:ss]].
function parseDate(s) {
  const m = /^(\d\d)\/(\d\d)\/(\d{4})(?: (\d\d):(\d\d)(?::(\d\d))?)?$/.exec(String(s || '').trim());
  return m ? new Date(+m[3], m[2] - 1, +m[1], +(m[4] || 0), +(m[5] || 0), +(m[6] || 0)) : null;
}
function two(n) { return String(n).padStart(2, '0'); }
function now() {
  const d = new Date();
  return `${two(d.getDate())}/${two(d.getMonth() + 1)}/${d.getFullYear()} ${two(d.getHours())}:${two(d.getMinutes())}:${two(d.getSeconds())}`;
}
function same(a, b) { return String(a).toLowerCase() === String(b).toLowerCase(); }
function empName(code) {
  const e = db.employees.find(x => same(x.EmpCode, code));
  return e ? e.EmpName : '';
}
function totalLoss(from, to) {
  const a = parseDate(from), b = parseDate(to);
  if (!a || !b) return '';
  const mins = Math.max(0, Math.round((b - a) / 60000));
  return `${Math.floor(mins / 60)} Hrs ${mins % 60} Mins`;
}
function inRange(date, from, to) {
  const d = parseDate(date), f = parseDate(from), t = parseDate(to);
  return d && (!f || d >= f) && (!t || d <= t);
}
function newestFirst(rows) {
  return rows.sort((a, b) => parseDate(b.TrnDate) - parseDate(a.TrnDate));
}
function nextDocNo(list, prefix) {
  const n = list.reduce((max, m) => Math.max(max, Number(m.DocNo.split('/')[1]) || 0), 0) + 1;
  return `${prefix}/${String(n).padStart(4, '0')}`;
}
function int(v) { return Number(v) || 0; }

// Cost-centre memos (Status 1 entered, 2 read, 3 ready to test, 4 closed, 5 delivered / sent back).
function memoRow(m) {
  const scc = db.subCostCenters.find(s => s.SubCostCenterId === m.SubCostCenterId) || {};
  return Object.assign({}, m, {
    SubCostCenterDesc: scc.CCDesc || '',
    MachineCode: scc.MachineCode || '', MachineDesc: scc.CCDesc || '',
    EntryDate: m.TrnDate.slice(0, 10), EntryTime: m.TrnDate,
    ProductReqEmpName: empName(m.ProductReqEmpCode), MainReciEmpName: empName(m.MainReciEmpCode),
    HDMainEmpName: empName(m.HDMainEmpCode), TotalLoss: totalLoss(m.ProductReqDate, m.HDMainDate),
  });
}
// Tool memos (Status E entered, R read, W work done / ready, A accepted, X rejected).
function toolRow(t) {
  const item = db.bomItems.find(b => b.ProductId === t.ProductId) || {};
  const tool = db.toolOperations.find(o => o.ToolId === t.ToolId) || {};
  return Object.assign({}, t, {
    ProductDesc: item.ProductDesc || '', ToolCode: tool.ToolCode || '', ToolDesc: tool.ToolDesc || '',
    MachineDesc: tool.ToolCode || '', EntryDate: t.TrnDate.slice(0, 10), EntryTime: t.TrnDate,
    RequestedByName: empName(t.RequestedBy), ReveivedByName: empName(t.ReceivedBy),
    WorkDoneByName: empName(t.WorkDoneBy), TotalLoss: totalLoss(t.RequestedDate, t.WorkDoneDate),
  });
}
function attachments(key) {
  return db.attachments.filter(a => a.Key === key).map(a => ({ DocName: a.DocName, AttDocument: a.AttDocument }));
}

const MEMO_FIELDS = {
  pStrMainReciDate: 'MainReciDate', pIntMainReciEmpCode: 'MainReciEmpCode', pStrHDProductDate: 'HDProductDate',
  pIntHDEmpCode: 'HDEmpCode', pStrHDMainDate: 'HDMainDate', pIntHDMainEmpCode: 'HDMainEmpCode', pStrBDImg: 'BDImg',
  pStrBDReason: 'BDReason', pStrWorkCarriedOut: 'WorkCarriedOut', pStrSpareReplaced: 'SpareReplaced',
  pStrActionPlan: 'ActionPlan', pStrCausesOfBD: 'CausesOfBD', pStrShift: 'Shift',
};
const TOOL_FIELDS = ['StoreId', 'ProductId', 'OprCode', 'ToolId', 'BDImage', 'BDReason', 'WorkCarriedOut',
  'SpareReplaced', 'ActionPlan', 'CauseOfBD', 'Shift'];
const REASON_KEYS = { 1: 'WorkCarriedOut', 2: 'SpareReplaced', 3: 'ActionPlan', 4: 'CauseOfBD', 8: 'NatureOfBD' };

const methods = {
  UserLogin(p) {
    const e = db.employees.find(x => same(x.SiteCode, p.pStrSiteCode) && same(x.EmpCode, p.pStrEmpCode));
    if (!e || e.Password !== p.pStrPassword) throw new Error('Invalid Site Code, Employee Code or Password');
    return [{ EmpCode: e.EmpCode, EmpName: e.EmpName }];
  },
  GetCostCenters(p) {
    return db.costCenters.filter(c => same(c.SiteCode, p.pStrSiteCode)).map(c => ({ PKId: c.PKId, CCDesc: c.CCDesc }));
  },
  GetSubCostCenters(p) {
    return db.subCostCenters.filter(s => s.CostCenterId === int(p.pIntCostCenterID) && same(s.SiteCode, p.pStrSiteCode))
      .map(s => ({ SubCostCenterId: s.SubCostCenterId, CCDesc: s.CCDesc, EmpCode: s.EmpCode, EmpName: empName(s.EmpCode) }));
  },
  GetMaintainenceReasons(p) {
    const key = REASON_KEYS[int(p.pIntType)];
    if (!key) throw new Error('Unknown reason type ' + p.pIntType);
    const cc = int(p.pIntCCId);
    return db.reasons.filter(r => r.Type === int(p.pIntType) && (cc === -1 || r.CCId === 0 || r.CCId === cc))
      .map(r => ({ [key]: r.Text }));
  },
  NewMaintainenceInsertUpdate(p) {
    const cc = int(p.pIntCostCenterId), scc = int(p.pIntSubCostCenterId);
    let m = db.memos.find(x => x.TrnDate === p.pStrTrnDate && x.CostCenterId === cc && x.SubCostCenterId === scc);
    if (m) {
      for (const [param, field] of Object.entries(MEMO_FIELDS)) {
        if (p[param] !== '' && p[param] !== '0') m[field] = param.startsWith('pInt') ? int(p[param]) : p[param];
      }
      m.Status = int(p.pIntStatus);
      m.Remark = p.pStrRemark;
      return { message: `Memo ${m.DocNo} Updated Successfully` };
    }
    m = { DocNo: nextDocNo(db.memos, 'MM'), SiteCode: p.pStrSiteCode, TrnDate: p.pStrTrnDate, CostCenterId: cc,
      SubCostCenterId: scc, ProductReqDate: p.pStrProductReqDate, ProductReqEmpCode: p.pIntProductReqEmpCode,
      MainReciDate: '', MainReciEmpCode: 0, HDProductDate: '', HDEmpCode: 0, HDMainDate: '', HDMainEmpCode: 0,
      BDImg: '', BDReason: '', WorkCarriedOut: '', SpareReplaced: '', ActionPlan: '', CausesOfBD: '', Shift: '',
      AddlnReason: '', Status: int(p.pIntStatus), Remark: p.pStrRemark };
    for (const [param, field] of Object.entries(MEMO_FIELDS)) {
      if (p[param] !== undefined) m[field] = param.startsWith('pInt') ? int(p[param]) : p[param];
    }
    db.memos.push(m);
    return { message: `Memo ${m.DocNo} Saved Successfully` };
  },
  GetMaintainencePreviousHistory(p) {
    return newestFirst(db.memos.filter(m => same(m.SiteCode, p.pStrSiteCode) && same(m.ProductReqEmpCode, p.pStrEmpCode)).map(memoRow));
  },
  MaintenanceAttDocs_Select(p) {
    return attachments(`${p.pstrSiteCode}|${p.pstrTrnDate}|${int(p.pintCCId)}|${int(p.pintSCCId)}`);
  },
  GetNewMaintainenceDailyEntriesShow(p) {
    const cc = int(p.pIntCostCenterId), scc = int(p.pIntSubCostCenterId);
    return newestFirst(db.memos.filter(m => same(m.SiteCode, p.pStrSiteCode) && m.Status === int(p.pIntStatus)
      && (!cc || m.CostCenterId === cc) && (!scc || m.SubCostCenterId === scc)
      && inRange(m.TrnDate, p.pStrFromDate, p.pStrToDate)).map(memoRow));
  },
  GetMaintainenceDailyEntries(p) {
    return newestFirst(db.memos.map(memoRow).filter(m => m.Status === int(p.pIntStatus)
      && (!p.pStrDate || m.EntryDate === p.pStrDate) && (!p.pStrMachineCode || same(m.MachineCode, p.pStrMachineCode))));
  },
  GetNewMaintainenceDailyEntries(p) {
    const list = String(p.pIntSubCostCenterId).trim();
    const ids = list ? list.split(',').map(int) : null;
    return newestFirst(db.memos.filter(m => same(m.SiteCode, p.pStrSiteCode) && m.Status === int(p.pIntStatus)
      && (!ids || ids.includes(m.SubCostCenterId)) && (!p.pStrDate || m.TrnDate.slice(0, 10) === p.pStrDate)).map(memoRow));
  },
  // A cost-centre memo takes the status; a tool memo keeps its letter status. Both are verified.
  MaintainenceInsertUpdate(p) {
    const m = db.memos.find(x => x.TrnDate === p.pStrTrnDate);
    if (m) {
      Object.assign(m, { Status: int(p.pIntStatus), HDProductDate: p.pStrHDProductDate, HDEmpCode: p.pIntHDEmpCode });
      return { message: `Memo ${m.DocNo} Verified Successfully` };
    }
    const t = db.toolMemos.find(x => x.TrnDate === p.pStrTrnDate);
    if (!t) throw new Error('No memo of ' + p.pStrTrnDate);
    Object.assign(t, { VerifyDate: p.pStrHDProductDate, VerifiedBy: p.pIntHDEmpCode });
    return { message: `Tool Memo ${t.DocNo} Verified Successfully` };
  },
  // Text arrives with each quote doubled, as for an SQL literal; it is stored with single quotes.
  MaintainenceUpdate(p) {
    const m = db.memos.find(x => x.TrnDate === p.pStrTrnDate && x.CostCenterId === int(p.pIntCostCenterId)
      && x.SubCostCenterId === int(p.pIntSubCostCenterId));
    if (!m) throw new Error('No memo of ' + p.pStrTrnDate);
    const text = s => String(s).replace(/''/g, "'");
    Object.assign(m, { MainReciDate: p.pStrMainReciDate, HDMainDate: p.pStrHDMainDate, HDProductDate: p.pStrHDProductDate,
      WorkCarriedOut: text(p.pStrWorkCarriedOut), SpareReplaced: text(p.pStrSpareReplaced), ActionPlan: text(p.pStrActionPlan),
      CausesOfBD: text(p.pStrCausesOfBD), AddlnReason: text(p.pStrAddlnReason), EditedBy: p.pStrEntryBy,
      EditedDate: p.pStrEntryDate, EditedDevice: p.pStrDeviceID });
    return { message: `Memo ${m.DocNo} Updated Successfully` };
  },
  RegIdInsertUpdate(p) {
    db.regIds[p.pStrEmpCode] = { RegId: p.pStrRegId, Type: int(p.pIntType), SiteCode: p.pStrSiteCode };
    return db.subCostCenters.filter(s => same(s.EmpCode, p.pStrEmpCode)).map(s => ({ CostCenterID: s.SubCostCenterId }));
  },
  GetWorkStationsTM(p) {
    return db.workStations.filter(w => w.ParentId === int(p.pIntParentId)).map(w => ({ WorkStation: w.WorkStation }));
  },
  GetOutputItemsFromBoM(p) {
    return db.bomItems.filter(b => same(b.StoreCode, p.pstrStoreCode)).map(b => ({ StoreId: b.StoreId,
      ProductId: b.ProductId, ProductCode: b.ProductCode, ProductPartNo: b.ProductPartNo, ProductDesc: b.ProductDesc }));
  },
  GetToolOprFromItem(p) {
    return db.toolOperations.filter(o => o.ItemId === int(p.pintItemId)).map(o => ({ OprCode: o.OprCode,
      OprDesc: o.OprDesc, ToolId: o.ToolId, ToolCode: o.ToolCode, ToolDesc: o.ToolDesc, ToolRefCode: o.ToolRefCode }));
  },
  ToolMaintainenceInsertUpdate(p) {
    const docs = [];
    for (const j of JSON.parse(p.pStrJSON)) {
      let t = db.toolMemos.find(x => same(x.SiteCode, j.SiteCode) && x.TrnDate === j.TrnDate);
      if (!t) {
        t = { DocNo: nextDocNo(db.toolMemos, 'TM'), SiteCode: j.SiteCode, TrnDate: j.TrnDate, RequestedBy: j.EmpCode,
          RequestedDate: now(), ReceivedDate: '', ReceivedBy: 0, WorkDoneDate: '', WorkDoneBy: 0, VerifyDate: '',
          VerifiedBy: '', DeviceId: j.DeviceId };
        for (const f of TOOL_FIELDS) t[f] = j[f] === undefined ? '' : j[f];
        db.toolMemos.push(t);
      } else {
        for (const f of TOOL_FIELDS) if (j[f] !== undefined && j[f] !== '' && j[f] !== 0) t[f] = j[f];
      }
      t.Status = j.Status;
      t.Remark = j.Remark;
      docs.push(t.DocNo);
    }
    return { message: `Tool Memo ${docs.join(', ')} Saved Successfully` };
  },
  GetToolMaintainenceEntries(p) {
    return newestFirst(db.toolMemos.filter(t => same(t.SiteCode, p.pStrSiteCode) && same(t.RequestedBy, p.pStrEmpCode)).map(toolRow));
  },
  GetToolMaintainenceHistory(p) {
    return newestFirst(db.toolMemos.filter(t => same(t.SiteCode, p.pStrSiteCode) && t.ToolId === int(p.pintToolId)
      && (!p.pStrStatus || same(t.Status, p.pStrStatus)) && inRange(t.TrnDate, p.pStrFromDate, p.pStrToDate)).map(toolRow));
  },
  TMMaintenanceAttDocs_Select(p) {
    return attachments(`${p.pstrSiteCode}|${p.pstrTrnDate}`);
  },
};

function reply(res, status, data, message) {
  res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify({ Status: status, Data: JSON.stringify(data), ErrorMessage: message }));
}

const server = http.createServer((req, res) => {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', chunk => { body += chunk; });
  req.on('end', () => {
    const p = Object.fromEntries(new URLSearchParams(body));
    console.log(`${p.MethodName} ${JSON.stringify(Object.assign({}, p, { MethodName: undefined }))}`);
    const method = methods[p.MethodName];
    if (req.method !== 'POST' || !method) return reply(res, 'Failure', [], 'Unknown method ' + p.MethodName);
    try {
      const out = method(p);
      if (Array.isArray(out)) reply(res, 'Success', out, out.length ? '' : 'No record Found');
      else reply(res, 'Success', [], out.message);
    } catch (e) {
      reply(res, 'Failure', [], e.message);
    }
  });
});
server.listen(port, '127.0.0.1', () => console.log(`listening on http://127.0.0.1:${server.address().port}`));
